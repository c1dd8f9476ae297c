// Stand-in for the UC game SDK's order info (outside code that no registry serves): what the pay
// events carry.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private String orderId;
    private float orderAmount;
    private int payWay;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(float orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }
}
