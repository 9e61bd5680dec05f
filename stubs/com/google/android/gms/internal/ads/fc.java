// Stand-in for the ads SDK's network interface: performs a request and returns its response.
package com.google.android.gms.internal.ads;

public interface fc {

    pb a(tb request) throws ac;
}
