package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after the profile has been saved.
 */
public class ProfileUpdatedEvent {
}
