/*
 * Loads the base URL from a bundled properties file on each call and parses the reply on an
 * AsyncTask; executeAsync returns nothing here, unlike the SDK's, which returns a
 * GraphRequestAsyncTask.
 */
package com.facebook;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Stand-in for the Facebook SDK's GraphRequest: GETs {facebook.graph.url}path (url.properties)
 * with the current stand-in access_token from the local stand-in server on a background thread
 * and hands the JSON object to the callback on the main thread (protocol:
 * StandInServer's social feeds).
 */
public class GraphRequest {

    private static final String URL_PROPERTIES = "com/nordazo/android/hbo/core/webservice/url.properties";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void executeAsync() {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    return fetch();
                } catch (Exception e) {
                    // Failures give a null JSON object and no error, unlike the SDK's
                    // GraphResponse, which carries a FacebookRequestError.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                if (callback != null) {
                    callback.onCompleted(new GraphResponse(json));
                }
            }
        }.execute();
    }

    private JSONObject fetch() throws Exception {
        Properties urls = new Properties();
        InputStream in = GraphRequest.class.getClassLoader().getResourceAsStream(URL_PROPERTIES);
        try {
            urls.load(in);
        } finally {
            in.close();
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        String url = urls.getProperty("facebook.graph.url") + path;
        if (accessToken != null) {
            url += (path.indexOf('?') < 0 ? "?" : "&") + "access_token=" + URLEncoder.encode(accessToken.getToken(), "UTF-8");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream body = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = body.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            body.close();
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
