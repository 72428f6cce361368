/*
 * Stand-in for QuickSDK, a sign-in and billing service that is not rebuilt here: only what
 * TelvaToSDKQuick calls, answering through the notifiers it registers.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

/**
 * Nothing is charged: a payment reports unpaid (PayNotifier.onFailed) unless a test's own call
 * to setPaid says the next one is paid. The last order is kept.
 */
public class Payment {

    private static final Payment instance = new Payment();
    private boolean paid = false;
    private OrderInfo orderInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.i(Sdk.TAG, "pay cpOrderID:" + orderInfo.getCpOrderID() + " goodsID:" + orderInfo.getGoodsID()
                + " amount:" + orderInfo.getAmount() + " count:" + orderInfo.getCount());
        this.orderInfo = orderInfo;
        boolean isPaid = paid;
        paid = false;
        activity.runOnUiThread(() -> {
            if (isPaid) {
                QuickSDK.getInstance().getPayNotifier().onSuccess(UUID.randomUUID().toString(),
                        orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
            } else {
                QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
            }
        });
    }

    /**
     * For a test's own call only: the next payment reports paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
