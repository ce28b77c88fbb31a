package com.igaworks.v2.core;

import android.util.Log;

import java.util.List;

/** Stand-in for AdBrix's commerce events: logs the purchase with each product it was given. */
public class AbxCommon {
    public static void purchase(String orderId, List<AdBrixRm.CommerceProductModel> products, double discount,
            double deliveryCharge, AdBrixRm.CommercePaymentMethod paymentMethod,
            AdBrixRm.CommonProperties.Purchase properties) {
        Log.d(AdBrixRm.TAG, "purchase order=" + orderId + " products=" + products + " discount=" + discount
                + " deliveryCharge=" + deliveryCharge + " method=" + paymentMethod + " attrs=" + properties.attrModel);
    }
}
