package cn.taltatra.obdalin.bean;

/**
 * Carries no data; posted after the buyer has changed an order.
 */
public class OrderRefreshBean {
}
