// Stand-in for the ads SDK's ad error: reports that an ad could not be loaded or shown.
package com.google.android.gms.ads;

/**
 * Carries no code or message, unlike the ads SDK's AdError.
 */
public class AdError {
}
