// Stand-in for the ads SDK's entry point: keeps the request configuration and initializes at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(-1);

    public interface InitListener {
        void onInitialized(m4.b_2 status);
    }

    public static class RequestConfiguration {
        final int childDirectedTag;

        RequestConfiguration(int childDirectedTag) {
            this.childDirectedTag = childDirectedTag;
        }

        public Builder f() {
            return new Builder(childDirectedTag);
        }

        public static class Builder {
            private int childDirectedTag;

            Builder(int childDirectedTag) {
                this.childDirectedTag = childDirectedTag;
            }

            /** Sets the tag for child-directed treatment. */
            public Builder c(int tag) {
                childDirectedTag = tag;
                return this;
            }

            public RequestConfiguration a() {
                return new RequestConfiguration(childDirectedTag);
            }
        }
    }

    public static RequestConfiguration a() {
        return requestConfiguration;
    }

    public static void b(Context context, InitListener listener) {
        listener.onInitialized(new m4.b_2());
    }

    public static void c(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
