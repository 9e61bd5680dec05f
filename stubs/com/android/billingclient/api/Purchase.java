// Stand-in for the billing client's purchase: the products bought and the purchase token.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final List<String> products;
    private final String token;

    public Purchase(List<String> products, String token) {
        this.products = new ArrayList<>(products);
        this.token = token;
    }

    public List<String> b() {
        return products;
    }

    public String c() {
        return token;
    }
}
