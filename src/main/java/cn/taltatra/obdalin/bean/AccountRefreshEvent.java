package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted when the account state should be read again.
 */
public class AccountRefreshEvent {
}
