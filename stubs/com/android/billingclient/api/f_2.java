// Stand-in for the billing client's product details query: the products to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    final List<b_2> products;

    private f_2(List<b_2> products) {
        this.products = products;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final List<b_2> products = new ArrayList<>();

        public Builder b(List<b_2> productList) {
            products.addAll(productList);
            return this;
        }

        public f_2 a() {
            return new f_2(products);
        }
    }

    /** One product of the query: its id and type. */
    public static class b_2 {
        final String productId;

        private b_2(String productId) {
            this.productId = productId;
        }

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {
            private String productId;

            public Builder b(String productId) {
                this.productId = productId;
                return this;
            }

            /** Sets the product type, "inapp" for a one-time product. */
            public Builder c(String productType) {
                // The type is dropped in this stub, so a query built here carries only product
                // ids.
                return this;
            }

            public b_2 a() {
                return new b_2(productId);
            }
        }
    }
}
