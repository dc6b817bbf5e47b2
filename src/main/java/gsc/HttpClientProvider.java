/*
 * Holds one OkHttpClient, made when the class loads, which getInstance().getClient() hands to
 * every caller.
 */
package gsc;

import okhttp3.OkHttpClient;

/**
 * 共用的 OkHttpClient
 */
public class HttpClientProvider {
    public static final HttpClientProvider sInstance = new HttpClientProvider();
    public final OkHttpClient mClient = new OkHttpClient();

    public static HttpClientProvider getInstance() {
        return sInstance;
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
