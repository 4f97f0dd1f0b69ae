// Plain stand-in for the YouTube Android Player API: a fragment showing a black box in place of the player.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public YouTubePlayerSupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) return;
        // Answers at once without the YouTube app, unlike the API: a null or empty key fails as
        // DEVELOPER_KEY_INVALID, and any other key succeeds.
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        } else {
            listener.onInitializationSuccess(this, new Player(), false);
        }
    }

    private static class Player implements YouTubePlayer {
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private int flags;
        private boolean fullscreen;

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            this.flags = flags;
        }

        @Override
        public void loadVideo(String videoId) {
            if (stateListener == null) return;
            // All three events fire at once within this call, with no video fetched.
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
            stateListener.onVideoStarted();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }
    }
}
