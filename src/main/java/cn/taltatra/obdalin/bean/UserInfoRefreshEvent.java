package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a login so the user info is read again.
 */
public class UserInfoRefreshEvent {
}
