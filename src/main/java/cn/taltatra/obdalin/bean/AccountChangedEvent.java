package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted once the account password has been changed.
 */
public class AccountChangedEvent {
}
