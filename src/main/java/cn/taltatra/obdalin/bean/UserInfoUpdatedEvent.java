package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after the user info has been saved.
 */
public class UserInfoUpdatedEvent {
}
