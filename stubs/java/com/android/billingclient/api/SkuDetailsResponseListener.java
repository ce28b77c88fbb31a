package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play Billing's listener of product details queries. */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
