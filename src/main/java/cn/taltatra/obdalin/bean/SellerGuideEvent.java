package cn.taltatra.obdalin.bean;

/**
 * Carries no data; tells the home tab to show the seller guide.
 */
public class SellerGuideEvent {
}
