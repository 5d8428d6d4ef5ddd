package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted once the user has opened the demand screen.
 */
public class DemandClickEvent {
}
