package cn.taltatra.obdalin.bean;

/**
 * Carries no data; tells the classification tab to show the seller prompt.
 */
public class SellerPromptEvent {
}
