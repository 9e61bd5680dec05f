/*
 * Decides per request whether to answer from Google Play services assets or pass the request to
 * the superclass, and builds the queue that runs requests through this network. createQueue wraps
 * a new sc as the base network and pairs it with an oc built on the "admob_volley" folder under
 * the app cache directory. It then calls d() on the queue and returns it. Only requests whose a()
 * is 0 and whose r() matches the pattern from flag ms.o4 try the asset path; every other request,
 * and every asset miss, goes to super.a.
 */
package app.ads;

import android.content.Context;

import app.adclient.ClientRegistry;
import app.adclient.FlagStore;

import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.d10;
import com.google.android.gms.internal.ads.dg0;
import com.google.android.gms.internal.ads.fc;
import com.google.android.gms.internal.ads.gc;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.oc;
import com.google.android.gms.internal.ads.pb;
import com.google.android.gms.internal.ads.sc;
import com.google.android.gms.internal.ads.tb;
import com.google.android.gms.internal.ads.ub;

import java.io.File;
import java.util.regex.Pattern;

public final class AssetAwareNetwork extends gc {

    /**
     * Used by the version check and by d10 when a request is answered from assets.
     */
    private final Context context;

    private AssetAwareNetwork(Context context, fc baseNetwork) {
        super(baseNetwork);
        this.context = context;
    }

    public static ub createQueue(Context context) {
        AssetAwareNetwork network = new AssetAwareNetwork(context, new sc());
        File cacheDir = new File(context.getCacheDir(), "admob_volley");
        ub queue = new ub(new oc(cacheDir, 20971520), network, 4);
        queue.d();
        return queue;
    }

    // Matching requests are answered from Google Play services assets when available.
    @Override
    public final pb a(tb request) throws ac {
        if (request.a() == 0) {
            // Pattern.matches needs the whole r() string to match, not just a part of it, and it
            // compiles the flag's pattern again on every call.
            if (Pattern.matches((String) FlagStore.get().read(ms.o4), request.r())) {
                ClientRegistry.utilities();
                if (dg0.w(this.context, 13400000)) {
                    pb response = new d10(this.context).a(request);
                    if (response != null) {
                        AdLog.debug("Got gmscore asset response: ".concat(String.valueOf(request.r())));
                        return response;
                    }
                    // A null asset response is not treated as an error: it is logged and the
                    // request falls through to super.a below.
                    AdLog.debug("Failed to get gmscore asset response: ".concat(String.valueOf(request.r())));
                }
            }
        }
        return super.a(request);
    }
}
