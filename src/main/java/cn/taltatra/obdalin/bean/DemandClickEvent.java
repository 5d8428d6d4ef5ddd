package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted once the user has opened the demand screen, so the main screen drops
 * its demand tip.
 */
public class DemandClickEvent {
}
