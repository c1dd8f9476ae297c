// Stand-in for the game SDK core's payment bean (the host that loads this plug-in): the order id,
// price and the server's order response.
package com.misarel.hei.adapter.entity;

public class PaymentInfo {
    private String orderId;
    private String price;
    private String response;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
