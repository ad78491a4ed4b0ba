/*
 * A SeekBar turned a quarter turn so it runs vertically, which also maps touches to progress
 * itself. Measurement and size callbacks give the horizontal parent its width and height swapped,
 * and onDraw rotates the canvas to match, so the parent still lays out a horizontal track. A
 * touch's y coordinate maps straight to a progress value. The stored listener gets the start and
 * stop tracking callbacks, while SeekBar itself reports the progress changes made through
 * setProgress.
 */
package com.fennovel.hddparent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 竖直进度条：底部为 0，顶部为 max
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Kept so onTouchEvent can send the start and stop tracking callbacks itself; the setter also
     * passes it on to SeekBar.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        this.listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures with the specs swapped, then the measured size is swapped back so
        // the view takes the tall shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting by the height maps the parent's left-to-right
        // drawing onto the view from bottom to top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Running the swapped size handling again with the current size lays out the track and
        // thumb afresh for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                // fall through
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                // Example: height 200 with 10 padding top and bottom gives a 180 track, and a
                // touch at y 100 gives (200-10-100)/180 = 0.5, so with max 100 progress is 50. A
                // zero or negative track height gives 0 instead of dividing by it.
                float ratio = height <= 0 ? 0 : (getHeight() - getPaddingBottom() - event.getY()) / height;
                int progress = Math.round(Math.max(0f, Math.min(1f, ratio)) * getMax());
                // 进度变化由 SeekBar 自己通知监听者
                setProgress(progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }
}
