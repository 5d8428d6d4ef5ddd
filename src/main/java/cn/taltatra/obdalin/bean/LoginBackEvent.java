package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted when the login screen goes back to the screen that opened it.
 */
public class LoginBackEvent {
}
