/*
 * Stand-in for iwgang CountdownView (com.github.iwgang:countdownview), which is not served here.
 * Written from the app's callers: start(millis) shows the remaining time as HH:mm:ss (mm:ss under
 * an hour), counts it down once a second, and when it reaches zero shows 00:00 and calls the
 * OnCountdownEndListener; stop() halts the count.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener mOnCountdownEndListener;
    private long mEndAt;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long remain = mEndAt - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                showRemain(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            } else {
                showRemain(remain);
                mHandler.postDelayed(this, Math.min(INTERVAL, remain));
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Counts down from millis milliseconds. */
    public void start(long millis) {
        mHandler.removeCallbacks(mTick);
        if (millis <= 0) {
            showRemain(0);
            return;
        }
        mEndAt = SystemClock.elapsedRealtime() + millis;
        showRemain(millis);
        mHandler.postDelayed(mTick, Math.min(INTERVAL, millis));
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    private void showRemain(long remain) {
        // Rounded up, so the last second shows 00:01 until it has passed.
        long seconds = (remain + 999) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", minutes, secs));
        }
    }
}
