/*
 * Compile stand-in for android.net.http.AndroidHttpClient, which is gone from the SDK. Only the
 * pre-API-9 branch of VolleyManager uses it; it is Apache's DefaultHttpClient with the given
 * User-Agent.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient() {
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        AndroidHttpClient client = new AndroidHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
        return client;
    }
}
