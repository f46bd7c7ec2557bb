/*
 * Carries a payment order's request string and order id parsed from JSON, and keeps the last order
 * id in the app's shared preferences so it outlives any one sheet.
 */
package com.alvevel.reading.vip.pay.model;

import com.obvalia.utils.LogUtil;

import app.bootstrap.AppInstances;

import org.json.JSONObject;

public class PayOrderSheet {

    private String mRequestString;
    private long mOrderId;

    /**
     * The object must be non-null; returning this lets a new sheet be created and parsed in one
     * expression.
     */
    public PayOrderSheet parse(JSONObject order) {
        mRequestString = order.optString("para_str");
        mOrderId = order.optLong("order_id");
        return this;
    }

    public long getOrderId() {
        LogUtil.d("order_id = " + mOrderId);
        return mOrderId;
    }

    public void setmOrderId(long mOrderId) {
        this.mOrderId = mOrderId;
    }

    public String getRequestString() {
        return mRequestString;
    }

    public void setmRequestString(String mRequestString) {
        this.mRequestString = mRequestString;
    }

    public static void saveLastOrderId(long lastOrderId){
        AppInstances.getPreferences().edit().putLong("last_pay_order_id", lastOrderId).apply();
    }

    /**
     * Returns 0 when no id has been saved under the key that saveLastOrderId writes.
     */
    public static long getLastOrderId(){
        return AppInstances.getPreferences().getLong("last_pay_order_id", 0);
    }

}
