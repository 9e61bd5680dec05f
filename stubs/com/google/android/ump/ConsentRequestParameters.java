// Stand-in for the consent SDK's request parameters: nothing in them changes the answer here.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        /** Tags the user as under the age of consent. */
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            // Ignored here, unlike the SDK, which keeps it.
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
