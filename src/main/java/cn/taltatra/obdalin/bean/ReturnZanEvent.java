package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after a logout so the home tab is shown again.
 */
public class ReturnZanEvent {
}
