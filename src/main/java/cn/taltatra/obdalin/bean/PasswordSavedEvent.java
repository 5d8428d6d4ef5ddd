package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a new password has been saved.
 */
public class PasswordSavedEvent {
}
