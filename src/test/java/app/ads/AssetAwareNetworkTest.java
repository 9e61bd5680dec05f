/*
 * Runs AssetAwareNetwork against a local HTTP server that answers every path with its own name,
 * and uses the Ads log to check when Play services assets were tried before the base network
 * answered. Each test gets a fresh server on a free port, which is stopped afterwards.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.internal.ads.ac;
import com.google.android.gms.internal.ads.tb;
import com.google.android.gms.internal.ads.ub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssetAwareNetworkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local;
        // base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Echoing the path lets each assertion show which URL reached the base network.
            byte[] body = ("served " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds a tb from the method and the full URL, passes it to the queue's network.a, and
     * decodes the data of the result as UTF-8.
     */
    private String fetch(ub queue, int method, String path) throws ac {
        return new String(queue.network.a(new tb(method, base + path)).data, StandardCharsets.UTF_8);
    }

    private List<String> adLogs() {
        List<String> messages = new ArrayList<>();
        // Collects only messages under the Ads tag, the tag AdLog writes with.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void createQueueStartsItWithACacheFolder() {
        ub queue = AssetAwareNetwork.createQueue(context);

        assertTrue(new File(context.getCacheDir(), "admob_volley").isDirectory());
        assertTrue(queue.network instanceof AssetAwareNetwork);
    }

    @Test
    public void onlyMatchingGetsAskPlayServicesAndAllFallBackToTheBaseNetwork() throws ac {
        ub queue = AssetAwareNetwork.createQueue(context);

        // Without Play services nothing is asked of its assets.
        assertEquals("served /sdk/ad.js", fetch(queue, 0, "/sdk/ad.js"));
        assertTrue(adLogs().isEmpty());

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // The package is installed after the queue is built, so the same network sees Play
        // services appear between requests.
        playServices.setLongVersionCode(13400000);
        shadowOf(context.getPackageManager()).installPackage(playServices);

        assertEquals("served /data.json", fetch(queue, 0, "/data.json"));
        // A different path with method 0, and the asset path with method 1, both skip the assets,
        // which leaves the log empty.
        assertEquals("served /sdk/ad.js", fetch(queue, 1, "/sdk/ad.js"));
        assertTrue(adLogs().isEmpty());
        // A matching GET asks the assets, which lack the file, then goes to the base network.
        assertEquals("served /sdk/ad.js", fetch(queue, 0, "/sdk/ad.js"));
        assertEquals(List.of("Failed to get gmscore asset response: " + base + "/sdk/ad.js"), adLogs());
    }
}
