// Stand-in for the ads SDK's shared utility object: one instance the ad client hands around.
package com.google.android.gms.internal.ads;

public final class x43 {
}
