// Stand-in for the billing client's product details: the product a purchase flow would offer.
package com.android.billingclient.api;

public class e_2 {
    final String productId;

    e_2(String productId) {
        this.productId = productId;
    }
}
