/*
 * start stores the listener in a static field and opens the activity with the client id and
 * redirect URI as extras. onCreate checks both values, shows the page in a JavaScript-enabled
 * WebView and watches each navigation. The first URL that begins with the redirect URI ends the
 * flow through report, which sets the reported flag before telling the listener.
 */
package com.base.socializelib.ui.apple;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.socializelib.R;
import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.utils.ResourceUtil;

/**
 * Sign in with Apple: shows the authorization page for the client id and signs in with the code
 * that the redirect to redirect_uri carries. Closing the page cancels.
 */
public class AppleLoginWebActivity extends Activity {
    private static final String AUTHORIZE_URL = "https://appleid.apple.com/auth/authorize";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_REDIRECT_URI = "redirect_uri";
    private static final String TYPE = "apple";
    /**
     * Static because it cannot travel in the Intent; a new start replaces the listener of any
     * earlier one.
     */
    private static ILoginListener listener;
    /**
     * False until the listener is told; closing the page before that reports a cancel.
     */
    private boolean reported;

    public static void start(Activity context, String clientId, String redirectUri, ILoginListener loginListener) {
        listener = loginListener;
        context.startActivity(new Intent(context, AppleLoginWebActivity.class)
                .putExtra(KEY_CLIENT_ID, clientId).putExtra(KEY_REDIRECT_URI, redirectUri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra(KEY_CLIENT_ID);
        final String redirectUri = getIntent().getStringExtra(KEY_REDIRECT_URI);
        // A missing value is reported before any layout is set, and report's flag keeps onDestroy
        // from also sending a cancel.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(redirectUri)) {
            report(null, getString(R.string.login_sdk_invalidParam));
            return;
        }
        setContentView(ResourceUtil.getLayoutId(this, "socialize_activity_apple_login"));
        findViewById(ResourceUtil.getId(this, "iv_socialize_apple_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes; when nothing has been reported yet, onDestroy turns this into a
                // cancel.
                finish();
            }
        });
        WebView webView = findViewById(ResourceUtil.getId(this, "wv_socialize_apple_login"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other page, the authorization page included, loads normally in the WebView.
                if (!url.startsWith(redirectUri)) {
                    return false;
                }
                // With response_mode=query the code is a query parameter: the redirect URI
                // followed by "?code=c1" signs in with "c1", and a redirect with no code reports
                // login_failed.
                String code = Uri.parse(url).getQueryParameter("code");
                report(code, TextUtils.isEmpty(code) ? getString(R.string.login_failed) : null);
                // Returning true keeps the WebView from loading the redirect page itself.
                return true;
            }
        });
        // Both values are URL-encoded, so characters such as & or / in them do not break the
        // query.
        webView.loadUrl(AUTHORIZE_URL + "?response_type=code&response_mode=query&client_id=" + Uri.encode(clientId)
                + "&redirect_uri=" + Uri.encode(redirectUri));
    }

    /**
     * Signs in with the code, or reports the error when there is none.
     */
    private void report(String code, String error) {
        reported = true;
        if (error == null) {
            listener.onSuccess(TYPE, code);
        } else {
            listener.onError(TYPE, error);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy also runs after report's own finish, so this flag stops a second callback.
        if (!reported) {
            listener.onCancel(TYPE);
        }
    }
}
