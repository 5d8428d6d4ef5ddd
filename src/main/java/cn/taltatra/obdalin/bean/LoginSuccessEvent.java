package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a registration has logged the user in.
 */
public class LoginSuccessEvent {
}
