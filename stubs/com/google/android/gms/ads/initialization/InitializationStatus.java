// Stand-in for the ads SDK's initialization status: initialization always completes here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
