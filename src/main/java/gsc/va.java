package gsc;

import okhttp3.OkHttpClient;

/**
 * 共用的 OkHttpClient
 */
public class va {
    public static final va sInstance = new va();
    public final OkHttpClient mClient = new OkHttpClient();

    public static va d() {
        return sInstance;
    }

    public OkHttpClient c() {
        return mClient;
    }
}
