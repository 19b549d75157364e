/*
 * Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple:bga-qrcode-zxing), which is not served
 * here. Written from the app's callers. A camera is a device this host does not have, so the view
 * shows a plain frame where the preview and scan rectangle would be and never scans:
 * startCamera() reports onScanQRCodeOpenCameraError() to the Delegate, and no
 * onScanQRCodeSuccess ever comes from the view.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final View mScanRect;
    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextView frame = new TextView(context);
        frame.setText("无可用相机");
        frame.setTextColor(Color.WHITE);
        frame.setGravity(Gravity.CENTER);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        frame.setBackground(border);
        int size = (int) (200 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(frame, lp);
        mScanRect = frame;
        mScanRect.setVisibility(GONE);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        hiddenScanRect();
    }

    /** Would start decoding the preview; with no camera there is nothing to decode. */
    public void startSpot() {
        showScanRect();
    }

    public void showScanRect() {
        mScanRect.setVisibility(VISIBLE);
    }

    private void hiddenScanRect() {
        mScanRect.setVisibility(GONE);
    }

    public void onDestroy() {
        mDelegate = null;
    }
}
