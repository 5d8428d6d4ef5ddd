package cn.taltatra.obdalin.bean;

/**
 * Carries no data; tells the Me tab to show the stored user again.
 */
public class UserInfoChangedEvent {
}
