// Stand-in for the billing client's owned-purchases query parameters: the product type to list.
package l2;

public class h_2 {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        /** Sets the product type, "inapp" for one-time products. */
        public Builder b(String productType) {
            return this;
        }

        public h_2 a() {
            return new h_2();
        }
    }
}
