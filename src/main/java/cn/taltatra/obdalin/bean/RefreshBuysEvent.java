package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after an order has been placed.
 */
public class RefreshBuysEvent {
}
