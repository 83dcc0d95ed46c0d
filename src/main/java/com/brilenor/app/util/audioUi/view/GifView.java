/*
 * Draws a GIF raw resource frame by frame with android.graphics.Movie. setMovieResource decodes
 * the resource and resets the clock. onMeasure sizes the view to the GIF unless the parent fixes
 * the size. Each onDraw picks the frame from the time since the first draw, scales it to the view
 * and requests the next frame, so the loop runs as long as the view keeps drawing.
 */
package com.brilenor.app.util.audioUi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.brilenor.app.util.FileUtil;

import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to the view.
 */
public class GifView extends View {
    private Movie mMovie;
    private int mResId;
    private long mStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie cannot draw on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        // If the same resource is already decoded, the running animation goes on instead of
        // restarting.
        if (resId == mResId && mMovie != null) {
            return;
        }
        mResId = resId;
        InputStream is = getResources().openRawResource(resId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            FileUtil.closeQuietly(is);
        }
        mStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 means not started, so the first draw after a new resource starts the clock.
        if (mStart == 0) {
            mStart = now;
        }
        // A GIF that reports duration 0 would make the modulo below divide by zero, so 1000 ms is
        // used instead.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // Loop position: for a 2000 ms GIF, 4500 ms after the start gives 500, the frame at half a
        // second.
        mMovie.setTime((int) ((now - mStart) % duration));
        canvas.save();
        // Each axis is scaled on its own, so the GIF is stretched when the view's shape differs
        // from the GIF's.
        canvas.scale(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
