/*
 * Passes a real WebView's settings to WebSettingsInitializer and checks the values that call
 * leaves behind.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebSettingsInitializerTest {

    @Test
    @SuppressWarnings("deprecation")
    public void callConfiguresTheAdWebView() {
        Context context = RuntimeEnvironment.getApplication();
        WebSettings settings = new WebView(context).getSettings();
        // Both are set away from what the initializer writes, so the asserts prove it changed
        // them: zoom 150 must come back as 100 and content access true must come back as false.
        settings.setTextZoom(150);
        settings.setAllowContentAccess(true);

        assertEquals(Boolean.TRUE, new WebSettingsInitializer(settings, context).call());

        // Expects the absolute app database path for that file name; reading it back uses a
        // deprecated getter, hence the suppression on the test.
        assertEquals(context.getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath(),
                settings.getDatabasePath());
        assertTrue(settings.getDatabaseEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(settings.getBuiltInZoomControls());
        assertTrue(settings.supportZoom());
        // The J0 flag is on by default, so the zoom is pinned.
        assertEquals(100, settings.getTextZoom());
        assertFalse(settings.getAllowContentAccess());
    }
}
