package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a login so screens reload their data.
 */
public class LoginRefreshEvent {
}
