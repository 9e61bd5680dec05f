// Stand-in for the billing client's purchase flow parameters: the product details to offer.
package com.android.billingclient.api;

import java.util.List;

public class c_2 {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        public Builder b(List<b_2> productDetailsParams) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }

    /** The details of one product offered in the flow. */
    public static class b_2 {

        public static Builder a() {
            return new Builder();
        }

        public static class Builder {

            public Builder b(e_2 productDetails) {
                return this;
            }

            public b_2 a() {
                return new b_2();
            }
        }
    }
}
