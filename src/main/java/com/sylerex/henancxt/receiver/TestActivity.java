/*
 * Shows the notification title and alert text from the launching intent's JPush extras in a
 * TextView that fills the screen.
 */
package com.sylerex.henancxt.receiver;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

public class TestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        TextView test = new TextView(this);
        test.setText("用户自定义打开的Activity");
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            String title = null, content = null;
            if (bundle != null) {
                title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                content = bundle.getString(JPushInterface.EXTRA_ALERT);
            }
            // Absent extras print as the text null, for example "Title : null  Content : null".
            test.setText("Title : " + title + "  Content : " + content);
        }
        // -1 is MATCH_PARENT for both width and height.
        addContentView(test, new ViewGroup.LayoutParams(-1, -1));
    }
}
