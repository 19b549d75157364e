/*
 * Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple:bga-qrcode-zxing), which is not served
 * here: the ZXing-decoding QRCodeView used as the layout tag. With no camera on this host it
 * never decodes anything (see QRCodeView).
 */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
