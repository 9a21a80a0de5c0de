/*
 * Sends an HTTP POST to a given URL and returns the response body as a string, using one shared
 * instance that is created lazily.
 */
package com.lanvovex.holacards.ReusableMethods;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

public class HttpRequst {
    public static HttpRequst instance = null;

    /**
     * The first call creates the instance, and later calls return that same object, because
     * instance is never reset here.
     */
    public static HttpRequst getInsatnce() {

        if (instance == null) {
            instance = new HttpRequst();
        }
        return instance;
    }


    /**
     * Sends a POST with no body, then reads the whole response as text.
     */
    public String getResponse(String url) {
        String responseBody = null;
        try {
            System.out.println("$$$$$$" + url);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost req = new HttpPost(url);

            System.out.println("req isssss " + req.getURI());
            BasicHttpResponse response = (BasicHttpResponse) httpclient.execute(req);
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            // BasicResponseHandler throws for any status of 300 or above, so such a response ends
            // in the catch block rather than returning an error page.
            responseBody = responseHandler.handleResponse(response);

        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, whether network, status or parsing, gives null, so callers must check
            // for null before using the result.
            responseBody = null;
        }
        return responseBody;
    }

}
