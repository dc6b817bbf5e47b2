package com.base.socializelib.login;

/**
 * Sign in with Apple through its web page: the service's client id and the redirect URI it sends
 * the code to.
 */
public class AppLoginParam extends BaseLoginParam {
    private final String client_id;
    private final String redirect_uri;

    /**
     * Both values are stored as given; neither is checked here.
     */
    public AppLoginParam(String client_id, String redirect_uri) {
        // "apple" is the type that selects this platform.
        super("apple");
        this.client_id = client_id;
        this.redirect_uri = redirect_uri;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }
}
