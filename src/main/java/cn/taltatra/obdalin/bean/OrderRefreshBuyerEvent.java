package cn.taltatra.obdalin.bean;

/**
 * Carries the id of a buyer order; tells a receiver that the buyer order should refresh.
 */
public class OrderRefreshBuyerEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
