package cn.taltatra.obdalin.bean;

/**
 * Carries the id of a seller order whose detail should refresh.
 */
public class OrderSellerDetailRefreshEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
