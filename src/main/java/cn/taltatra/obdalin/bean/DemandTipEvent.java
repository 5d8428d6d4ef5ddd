package cn.taltatra.obdalin.bean;

/**
 * Carries no data; tells the main screen to update its demand tip.
 */
public class DemandTipEvent {
}
