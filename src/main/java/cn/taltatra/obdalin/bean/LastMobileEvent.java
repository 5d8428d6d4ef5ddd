package cn.taltatra.obdalin.bean;

/**
 * Carries no data; tells the login screen to show the last saved mobile number.
 */
public class LastMobileEvent {
}
