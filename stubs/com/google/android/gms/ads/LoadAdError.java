// Stand-in for the ads SDK's load error: the error an ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
