/*
 * Fetches one page of a playlist as a GET request on the shared Volley queue, under the caller's
 * tag, and reports back through DownloadListener. A readable body becomes a list of VideoIndexItem
 * plus the token for the following page, which the caller passes back in to load that page.
 * Failures take three paths: the error code from the service's body, code 2 when a body can't be
 * parsed, or onRequestError when no answer arrived at all.
 */
package com.brivivel.helper;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brivivel.model.VideoIndexItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a playlist's videos page by page from the video list service.
 */
public class DownloadVideoList extends BaseRequest {

    /**
     * Sent as maxResults, so one page holds at most 20 items.
     */
    private static final int pageSize = 20;
    // Error code for an answer whose body can't be read
    private static final int unreadableCode = 2;

    /**
     * Kept so the developer key can be read from resources on every call.
     */
    private Context context;

    public DownloadVideoList(Object tag, Context context) {
        super(tag, context);
        this.context = context;
    }

    public void loadVideoList(boolean shouldCache, boolean retry, String playlistId, String pageToken,
                              final DownloadListener listener) {
        // The key is read from the raw resource on each call; if it is missing the parameter is
        // sent empty.
        String url = Uri.parse(ConstantsApi.videoListUrl).buildUpon()
                .appendQueryParameter("part", "snippet")
                .appendQueryParameter("maxResults", String.valueOf(pageSize))
                .appendQueryParameter("playlistId", playlistId)
                .appendQueryParameter("pageToken", pageToken)
                .appendQueryParameter("key", FileIOUtils.readDeveloperKey(context))
                .build().toString();

        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray list = json.getJSONArray("items");
                    ArrayList<VideoIndexItem> items = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        // Each item's id sits under snippet.resourceId.videoId and its thumbnail
                        // under snippet.thumbnails.default.url; one item lacking any of these
                        // fails the whole page with code 2 rather than being skipped.
                        JSONObject snippet = list.getJSONObject(i).getJSONObject("snippet");
                        items.add(new VideoIndexItem(snippet.getJSONObject("resourceId").getString("videoId"),
                                snippet.getString("title"),
                                snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url")));
                    }
                    // optString returns an empty string when the last page has no nextPageToken,
                    // so an empty token tells the caller there is no next page.
                    listener.onVideosLoaded(json.optString("nextPageToken"), items);
                } catch (JSONException e) {
                    listener.onLoadError(unreadableCode);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An answer from the service carries its error code; no answer is a failed request
                if (error.networkResponse == null) {
                    listener.onRequestError(error);
                    return;
                }
                try {
                    // A body of {"error":{"code":404}} reaches the listener as 404; a body that is
                    // not JSON or has no such code falls through to code 2.
                    listener.onLoadError(new JSONObject(new String(error.networkResponse.data, "UTF-8"))
                            .getJSONObject("error").getInt("code"));
                } catch (Exception e) {
                    listener.onLoadError(unreadableCode);
                }
            }
        });
        // The tag lets ConstantsApi.cancelAll drop this request before it answers, in which case
        // no callback fires.
        request.setTag(tag);
        // With false, Volley keeps no cached copy of this response.
        request.setShouldCache(shouldCache);
        // The timeout starts at 5000 ms, and a multiplier of 1 doubles it on each retry: with
        // retry set, four attempts get 5000, 10000, 20000 and 40000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, retry ? 3 : 0, 1f));
        requestManager.getRequestQueue().add(request);
    }

    /**
     * Each loadVideoList call ends in at most one of these callbacks, and none if the request is
     * cancelled by its tag.
     */
    public interface DownloadListener {
        void onVideosLoaded(String nextPageToken, ArrayList<VideoIndexItem> items);

        void onLoadError(int code);

        void onRequestError(VolleyError error);
    }
}
