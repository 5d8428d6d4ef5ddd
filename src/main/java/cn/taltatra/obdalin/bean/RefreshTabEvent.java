package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a registration so the tabs reload.
 */
public class RefreshTabEvent {
}
