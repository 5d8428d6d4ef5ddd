package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after the seller has changed an order.
 */
public class OrderChangedEvent {
}
