/*
 * A Callable that configures a WebView's WebSettings and returns Boolean.TRUE when done. Database
 * storage points at the app's "com.google.android.gms.ads.db" database path, database and DOM
 * storage are turned on, content URL access is turned off, and text zoom depends on flag ms.J0.
 */
package app.ads;

import android.content.Context;
import android.webkit.WebSettings;

import app.adclient.FlagStore;

import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.x43;

import java.util.concurrent.Callable;

public final class WebSettingsInitializer implements Callable {
    public final WebSettings webSettings;
    public final Context context;

    public WebSettingsInitializer(WebSettings webSettings, Context context) {
        this.webSettings = webSettings;
        this.context = context;
    }

    @Override
    public final Object call() {
        x43 shared = AdUtil.shared;
        String databasePath = this.context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath();
        WebSettings webSettings = this.webSettings;
        webSettings.setDatabasePath(databasePath);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // When the flag is false, the text zoom keeps whatever value the WebView already had.
        if (((Boolean) FlagStore.get().read(ms.J0)).booleanValue()) {
            webSettings.setTextZoom(100);
        }
        webSettings.setAllowContentAccess(false);
        return Boolean.TRUE;
    }
}
