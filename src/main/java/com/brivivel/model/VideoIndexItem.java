/*
 * Mutable holder that DownloadVideoList fills for each playlist item; no field is checked for
 * null.
 */
package com.brivivel.model;

// One video of a list: its YouTube id, title and thumbnail url
public class VideoIndexItem {
    public String videoId;
    public String title;
    public String thumbUrl;

    public VideoIndexItem(String videoId, String title, String thumbUrl) {
        this.videoId = videoId;
        this.title = title;
        this.thumbUrl = thumbUrl;
    }
}
