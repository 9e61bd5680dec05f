// Stand-in for the ads SDK's base network: fetches the request's URL over HttpURLConnection.
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the URL by GET and ignores the request's method code, which the SDK's own network sends.
 */
public class sc implements fc {

    @Override
    public pb a(tb request) throws ac {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.r()).openConnection();
            try {
                int status = connection.getResponseCode();
                InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] data = new byte[0];
                if (body != null) {
                    try (InputStream in = body) {
                        data = in.readAllBytes();
                    }
                }
                return new pb(status, data);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new ac(e);
        }
    }
}
