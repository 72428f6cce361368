package com.telvato.vo;

/**
 * 支付订单, reported to the game with every pay result.
 */
public class OrderVo {

    private String orderId;
    private float orderAmount;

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
}
