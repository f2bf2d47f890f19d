/*
 * VideoView that reports playback events. Listeners set through the two setters are told about
 * start, pause and each seek's direction, and either listener may be left null.
 */
package com.nordazo.android.hbo.phone.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells its listeners when playback starts or pauses and in which direction a seek
 * goes.
 */
public class CustomVideoView extends VideoView {

    private SeekListener seekListener;
    private PlayPauseListener playPauseListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    @Override
    public void seekTo(int msec) {
        // A target before the current position is a backward seek.
        if (seekListener != null) {
            // Compared before super.seekTo, while getCurrentPosition still gives the old position.
            // A seek to the same position counts as forward.
            seekListener.onSeekTo(msec < getCurrentPosition());
        }
        super.seekTo(msec);
    }

    @Override
    public void start() {
        // The listener is called only after playback has been asked to start.
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlay();
        }
    }

    @Override
    public void pause() {
        // As with start, the listener hears of the pause after the superclass handles it.
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPause();
        }
    }

    public interface SeekListener {
        void onSeekTo(boolean back);
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }
}
