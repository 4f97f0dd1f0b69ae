/*
 * Wraps the Volley requests used by the messaging code: an image download and two POSTs that
 * register a token at the server. Each method takes the queue from the inherited requestManager,
 * tags the request with the inherited tag, sets a retry policy and adds it to the queue. Results
 * come back through the two listener interfaces declared at the end. Callers pass themselves as
 * both tag and context.
 */
package com.brivivel.gcmhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brivivel.helper.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmToServer extends BaseRequest {

    public GcmToServer(Object tag, Context context) {
        super(tag, context);
    }

    /**
     * Downloads the image at the given url and passes it to the listener.
     */
    public void downloadImage(String url, final ImageDownloadListener listener) {
        RequestQueue queue = requestManager.getRequestQueue();

        // Passing 0 for the maximum width and height makes Volley decode the image at full size,
        // as ARGB_8888.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                listener.onImageLoaded(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                listener.onImageError(error);
            }
        });
        request.setTag(tag);
        // Images may be served from Volley's cache; the token POSTs below turn caching off.
        request.setShouldCache(true);
        // 5000 ms initial timeout, up to 3 retries, and a multiplier of 1 that doubles the timeout
        // on each retry: 5000, 10000, 20000, then 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        queue.add(request);
    }

    /**
     * Registers the token at the server.
     */
    public void registerToken(String token, final GcmServerResponseListener listener) {
        RequestQueue queue = requestManager.getRequestQueue();

        // Posts with no body to the url built from the token. A JSON "success" of 1 gives
        // onSuccess; any other value, or a missing or non-numeric field, gives onFailure(1);
        // network or HTTP errors go to onError.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, requestManager.getUrl(token), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure(1);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        request.setTag(tag);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        queue.add(request);
    }

    /**
     * Sends a token together with a suffix appended to its url.
     */
    public void registerTokenAt(String token, String suffix , final GcmServerResponseListener listener) {
        RequestQueue queue = requestManager.getRequestQueue();

        // The url is getUrl(token) followed by "/" and the suffix; SplashActivity passes the
        // stored token first and the new token as the suffix.
        String urlPlus = requestManager.getUrl(token) + "/" + suffix;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, urlPlus, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("success") == 1) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onFailure(1);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error);
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        request.setTag(tag);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1f));
        queue.add(request);
    }

    /**
     * This class only ever calls onFailure with code 1.
     */
    public interface GcmServerResponseListener {
        void onSuccess();

        void onFailure(int errorCode);

        void onError(VolleyError error);
    }

    public interface ImageDownloadListener {
        void onImageLoaded(Bitmap response);

        void onImageError(VolleyError error);
    }
}
