package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a push notification has been shown.
 */
public class NotificationShownEvent {
}
