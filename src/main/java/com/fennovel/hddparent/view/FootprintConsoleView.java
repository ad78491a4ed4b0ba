/*
 * Drives step-by-step playback: the play checkbox starts or stops a UIHandler tick loop that
 * repeats every speedType.speed milliseconds. Each tick advances index by one, moves the seek bar
 * and reports the position to the IOnPlayClickListener. Past the seek bar's maximum the loop stops
 * and the checkbox shows a restart icon; checking it again rewinds to 0 and reports completion.
 * Dragging the seek bar halts ticking and reports the dragged index, and the MarkerToMapHelper add
 * and remove callbacks restart ticking while the box is still checked.
 */
package com.fennovel.hddparent.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennovel.hddparent.R;
import com.fennovel.hddparent.tools.helper.MarkerToMapHelper;

import java.lang.ref.WeakReference;

public class FootprintConsoleView extends ConstraintLayout implements MarkerToMapHelper.IOnAddMarkerListener {
    public AppCompatCheckBox cbPlay;
    public AppCompatTextView tvSpeed;
    public AppCompatSeekBar sbProgress;
    public AppCompatTextView tvDate;
    public AppCompatImageView ivSignal;
    public AppCompatTextView tvAddress;

    /**
     * This is the delay in milliseconds between ticks; the handler reads it on each tick, so a
     * speed change takes effect from the next tick.
     */
    public enum SpeedType {
        SLOW(1000),
        MEDIUM(500),
        FAST(200);

        public int speed;

        SpeedType(int speed) {
            this.speed = speed;
        }
    }

    public FootprintConsoleView(Context context) {
        super(context);
        initView();
    }

    public FootprintConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FootprintConsoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public IOnPlayClickListener playClickListener;

    /**
     * This is the current playback step, from 0 to the seek bar max; after the last tick it stays
     * at max + 1 until play rewinds it.
     */
    public int index = 0;

    public SpeedType speedType = SpeedType.MEDIUM;

    /**
     * It is built during construction, so it binds to the looper of the thread that constructs the
     * view.
     */
    public UIHandler uiHandler = new UIHandler(this);

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                play();
            } else {
                stop();
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only real touches count: programmatic setProgress calls pass fromUser false, so
            // advance and resetState do not re-enter here; ticking stops during a drag, but the
            // checkbox stays checked.
            if (fromUser) {
                if (seekBar.isPressed()) {
                    stop();
                    setDragIndex(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            int max = seekBar.getMax();
            // On release at the end, the box is unchecked, which runs stop through its listener,
            // and the restart icon is shown; otherwise the play icon is shown, and ticking does
            // not resume here.
            if (progress >= max) {
                cbPlay.setChecked(false);
                cbPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_positioning_restart, 0, 0, 0);
            } else {
                cbPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.footprint_play_bg, 0, 0, 0);
            }
        }
    };

    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click moves to the next speed in the cycle slow, medium, fast and back to slow,
            // and updates the icon and label to match.
            switch (speedType) {
                case SLOW:
                    speedType = SpeedType.MEDIUM;
                    tvSpeed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_medium, 0, 0, 0);
                    tvSpeed.setText(R.string.footprint_play_medium);
                    break;
                case MEDIUM:
                    speedType = SpeedType.FAST;
                    tvSpeed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_fast, 0, 0, 0);
                    tvSpeed.setText(R.string.footprint_play_fast);
                    break;
                case FAST:
                    speedType = SpeedType.SLOW;
                    tvSpeed.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_slow, 0, 0, 0);
                    tvSpeed.setText(R.string.footprint_play_slow);
                    break;
            }
        }
    };

    public final void cancel() {
        // Unchecking normally runs stop through the listener; the explicit stop also clears the
        // loop when setChecked is called from inside that listener, where it is not broadcast
        // again.
        if (cbPlay.isChecked()) {
            cbPlay.setChecked(false);
            stop();
        }
    }

    public void clear() {
        clearData();
        resetState(false);
    }

    public void clearData() {
        setDateAndTime("");
        setLocationType(0);
        setAddress("");
    }

    public final void resetState(boolean enable) {
        // Cancel first so that no pending tick advances the index after it is reset. Passing true
        // re-checks the box. From play, inside the checkbox listener, neither change reaches the
        // listener again, so play itself sends the first tick.
        cancel();
        index = 0;
        cbPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.footprint_play_bg, 0, 0, 0);
        cbPlay.setChecked(enable);
        sbProgress.setProgress(0);
    }

    @Override
    public void onAddFinished() {
        // Stopping first removes any pending tick, so only one tick chain runs; without it, a
        // second chain would double the playback rate.
        if (cbPlay.isChecked()) {
            stop();
            uiHandler.sendEmptyMessage(0);
        }
        Log.d("FootprintConsoleView", "onAddMarkerCompleted: index: " + index);
    }

    @Override
    public void onRemoveFinished() {
        // This restarts the loop the same way as onAddFinished.
        if (cbPlay.isChecked()) {
            stop();
            uiHandler.sendEmptyMessage(0);
        }
        Log.d("FootprintConsoleView", "onRemoveMarkerCompleted: index: " + index);
    }

    @Override
    public void onItemChanged() {
        // This only pauses; the next add or remove callback restarts ticking if the box is still
        // checked.
        if (cbPlay.isChecked()) {
            stop();
        }
    }

    static class UIHandler extends Handler {
        /**
         * The reference is weak, so queued messages do not keep a discarded view alive.
         */
        public WeakReference<FootprintConsoleView> viewRef;

        public UIHandler(FootprintConsoleView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            FootprintConsoleView view = viewRef.get();
            if (view != null && msg.what == 0) {
                // The next tick is queued before advance, so the removeMessages in replay cancels
                // it when playback passes the end; in the reverse order, the loop would keep
                // running.
                sendEmptyMessageDelayed(0, view.speedType.speed);
                view.advance();
            }
        }
    }

    public final synchronized void advance() {
        // For example, with max 10, ticks move index from 1 to 10, the tick that makes it 11 calls
        // replay, and index stays at 11 until play rewinds it.
        index++;
        if (index > sbProgress.getMax()) {
            replay();
        } else {
            sbProgress.setProgress(index);
            if (playClickListener != null) {
                playClickListener.onPlayPositionChanged(index, false);
            }
            if (!cbPlay.isChecked()) {
                cancel();
            }
        }
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_footprint_console, this, true);
        cbPlay = findViewById(R.id.cb_footprint_play);
        tvSpeed = findViewById(R.id.tv_footprint_speed);
        sbProgress = findViewById(R.id.sb_footprint_progress);
        tvDate = findViewById(R.id.tv_footprint_date);
        ivSignal = findViewById(R.id.iv_footprint_signal);
        tvAddress = findViewById(R.id.tv_footprint_address);
        cbPlay.setOnCheckedChangeListener(onCheckedChangeListener);
        sbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        tvSpeed.setOnClickListener(onClickListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This drops every queued tick so none runs against a detached view; the checkbox state is
        // kept.
        uiHandler.removeCallbacksAndMessages(null);
    }

    public final void play() {
        // At or past the end, playback rewinds to 0 first, and the immediate tick then moves to
        // index 1, so position 0 is never reported by a tick.
        if (index >= sbProgress.getMax()) {
            resetState(true);
            if (playClickListener != null) {
                playClickListener.onPlayCompleted();
            }
        }
        uiHandler.sendEmptyMessage(0);
    }

    public final void replay() {
        // Removing the tick that handleMessage queued ends the loop; unchecking then updates the
        // checkbox, and its listener's stop finds nothing left to remove.
        uiHandler.removeMessages(0);
        cbPlay.setChecked(false);
        cbPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_positioning_restart, 0, 0, 0);
    }

    public void setAddress(CharSequence address) {
        tvAddress.setText(address);
    }

    public void setDateAndTime(CharSequence dateAndTime) {
        tvDate.setText(dateAndTime);
    }

    public void setLocationType(int type) {
        ivSignal.setImageLevel(type);
    }

    public void setOnPlayClickListener(IOnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    /**
     * This sets the last index playback reaches; play and advance compare index with it.
     */
    public void setProgressMax(int max) {
        sbProgress.setMax(max);
    }

    /**
     * Index is set without moving the seek bar, because the drag already moved it; isDrag true
     * lets the listener tell a drag from a tick.
     */
    private void setDragIndex(int index) {
        this.index = index;
        if (playClickListener != null) {
            playClickListener.onPlayPositionChanged(index, true);
        }
    }

    public final void stop() {
        // Only queued ticks are removed; index, checkbox and seek bar stay as they are, so a later
        // tick continues from the same index.
        uiHandler.removeMessages(0);
    }

    /**
     * onPlayPositionChanged receives every tick (isDrag false) and every drag step (isDrag true);
     * onPlayCompleted fires when play rewinds after reaching the end.
     */
    public interface IOnPlayClickListener {
        void onPlayPositionChanged(int index, boolean isDrag);

        void onPlayCompleted();
    }
}
