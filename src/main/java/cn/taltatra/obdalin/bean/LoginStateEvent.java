package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a login so screens update the login state.
 */
public class LoginStateEvent {
}
