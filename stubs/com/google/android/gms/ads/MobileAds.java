// Stand-in for the ads SDK's entry point: keeps the request configuration and initializes at once.
package com.google.android.gms.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

import android.content.Context;

/**
 * Keeps one request configuration and calls the init listener at once with an empty status, where
 * the real SDK answers only after its adapters finish starting.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration(-1);

    public interface InitListener {
        void onInitialized(InitializationStatus status);
    }

    public static class RequestConfiguration {
        final int childDirectedTag;

        RequestConfiguration(int childDirectedTag) {
            this.childDirectedTag = childDirectedTag;
        }

        public Builder toBuilder() {
            return new Builder(childDirectedTag);
        }

        public static class Builder {
            private int childDirectedTag;

            Builder(int childDirectedTag) {
                this.childDirectedTag = childDirectedTag;
            }

            /** Sets the tag for child-directed treatment. */
            public Builder setTagForChildDirectedTreatment(int tag) {
                childDirectedTag = tag;
                return this;
            }

            public RequestConfiguration build() {
                return new RequestConfiguration(childDirectedTag);
            }
        }
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void initialize(Context context, InitListener listener) {
        listener.onInitialized(new InitializationStatus());
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
