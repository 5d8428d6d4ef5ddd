package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted when the login state has changed.
 */
public class LoginChangedEvent {
}
