/*
 * Base for the API calls: it holds a request's path, HTTP method, parameters and response handler,
 * and sends them with an asynchronous HTTP client that keeps cookies. Subclasses pass their path
 * and method to the five-argument constructor and supply their own handler by overriding
 * setResponseHandler. They may add params or change requestPath before calling getResponse, which
 * dispatches on the method string.
 */
package com.zenmevio.app.operations;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.zenmevio.app.R;

public class HBOperation {
    protected final Context mContext;
    String requestPath;
    String requestMethod;
    AsyncHttpClient httpClient;
    RequestParams params;
    JsonHttpResponseHandler jsonResponseHandler;
    String host;

    /**
     * Host and path are joined as they are, with no slash added between them.
     */
    String requestUrl() {
        return host + requestPath;
    }

    /**
     * Leaves method, path, params and client unset, so getResponse works only after the
     * five-argument constructor.
     */
    public HBOperation(Context mContext) {
        this.mContext = mContext;
    }

    public HBOperation(Context mContext, String host, String requestPath, String requestMethod, RequestParams params) {
        this.requestPath = requestPath;
        this.requestMethod = requestMethod;
        this.params = params;

        // The client uses HTTP on port 80 and HTTPS on port 443, and the cookie store keeps
        // cookies across app runs.
        this.httpClient = new AsyncHttpClient(false, 80, 443);
        PersistentCookieStore myCookieStore = new PersistentCookieStore(mContext);
        this.httpClient.setCookieStore(myCookieStore);
        this.mContext = mContext;

        // A null host falls back to the endpoint string resource.
        if (host != null) {
            this.host = host;
        } else {
            this.host = mContext.getString(R.string.hb_api_endpoint);
        }

        // Called last, after mContext is set, so a subclass override can use it. It runs before
        // the subclass constructor body.
        jsonResponseHandler = this.setResponseHandler();
    }

    public void getResponse() {
        switch(requestMethod) {
            case "GET":
                httpClient.get(requestUrl(), this.params, jsonResponseHandler);
                break;
            case "POST":
                httpClient.post(requestUrl(), this.params, jsonResponseHandler);
                break;
            case "DELETE":
                httpClient.delete(requestUrl(), this.params, jsonResponseHandler);
                break;
            // Only GET, POST and DELETE are sent; any other method string throws.
            default:
                throw new IllegalArgumentException("Invalid http method");
        }
    }

    public JsonHttpResponseHandler setResponseHandler() {
        return new JsonHttpResponseHandler();
    }
}
