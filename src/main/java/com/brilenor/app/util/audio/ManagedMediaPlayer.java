/*
 * Keeps a readable playback state beside MediaPlayer: each overridden call updates mState after
 * the framework call returns. Completion is caught by registering the player as its own framework
 * completion listener. A listener that callers set is stored and called after the state has become
 * COMPLETED.
 */
package com.brilenor.app.util.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A MediaPlayer that remembers its playback state, which MediaPlayer itself does not expose.
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {
    public enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    private Status mState = Status.IDLE;
    private OnCompletionListener mOnCompletionListener;

    /**
     * Goes through super so the player stays the framework's listener; the override below only
     * stores the caller's listener.
     */
    public ManagedMediaPlayer() {
        super.setOnCompletionListener(this);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        mState = Status.INITIALIZED;
    }

    @Override
    public void start() {
        // mState changes only after super.start() returns, so a call that throws (for example
        // IllegalStateException in a wrong state) leaves the old state.
        super.start();
        mState = Status.STARTED;
    }

    @Override
    public void pause() {
        super.pause();
        mState = Status.PAUSED;
    }

    @Override
    public void stop() {
        super.stop();
        mState = Status.STOPPED;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = Status.COMPLETED;
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mp);
        }
    }

    public Status getState() {
        return mState;
    }
}
