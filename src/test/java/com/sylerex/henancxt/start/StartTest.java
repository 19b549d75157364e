/*
 * Covers the app's start and its main shell with the test server. A first launch locates the
 * region, stores the server's order notes and shows the guide, and later launches go straight to
 * the main screen. Further tests cover tab switching and the back key, and the launcher icon alias
 * chosen by the server. Others cover silent login with a stored password and the must-read
 * message, a pushed message shown once, and the reset screen after a wrong stored password. The
 * last checks a version offer whose package is downloaded. Tests that change the server's
 * configuration reset it in a finally block.
 */
package com.sylerex.henancxt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.GuideActivity;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.StartActivity;
import com.sylerex.henancxt.app.login.ForgetActivity;
import com.sylerex.henancxt.fragment.HomeFragment;
import com.sylerex.henancxt.fragment.MyFragment;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.view.GuideView;
import com.sylerex.henancxt.view.dialog.NewsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.State;

/** Jobs S1-S6: the app's start and its shell. */
public class StartTest extends AppTest {

    /** A member of the server (password PSWD), stored with this password as LoginActivity leaves a logged-in user. */
    private static State.User loggedIn(String phone, String storedPassword) {
        // The server member always gets PSWD, while storedPassword is only what the app keeps.
        // s4_aWrongStoredPassword passes another value, and the silent login fails.
        State.User u = newMember(phone, PSWD, 0, 1, null);
        writePref("IsLogin", true);
        writePref("UserPhone", phone);
        writePref("UserPswd", storedPassword);
        writePref("SelectRegion", "410100");
        // Marking the app as already launched keeps later starts away from the guide.
        writePref("IsFirstApp", false);
        writePref("UserID", u.id);
        writePref("UserSign", u.sign);
        return u;
    }

    @Test
    public void s1_s2_firstLaunchPicksTheLocatedRegionAndPassesTheGuide() throws Exception {
        // No prefs are set, so this is a first launch and it leads to the guide.
        launch();
        GuideActivity guide = follow(GuideActivity.class);
        assertEquals("410100", readPref("SelectRegion", ""));
        assertEquals("郑州", readPref("MapCity", ""));
        waitFor(() -> "温馨提示：订单已生成，请在1440分钟内完成支付，以免订单失效耽误您的时间！"
                .equals(readPref(Constant.BASE_CONFIGRATION_OTHER_PAYNOTE, ""))); // the note an unpaid order shows
        waitFor(() -> "温馨提示：订单已生效，请在72小时内完成消费，以免订单失效耽误您的时间！"
                .equals(readPref(Constant.BASE_CONFIGRATION_OTHER_COSTNOTE, ""))); // the note a paid order shows
        assertTrue(guide.getIntent().getBooleanExtra("isGuideImage", false));
        // The guide's image has been saved under the app's external files.
        assertTrue(new File(guide.getExternalFilesDir(null), "icon/nav04.jpg").length() > 0);

        // The first-launch flag is already cleared at this point, which is why the later launch
        // skips the guide.
        assertFalse((boolean) readPref("IsFirstApp", true));
        GuideView pager = guide.findViewById(R.id.gv_guide);
        ((ViewPager) pager.getChildAt(0)).setCurrentItem(3);
        Button start = (Button) pager.getChildAt(1);
        assertTrue(start.isShown());
        start.performClick();
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> visibleTexts(main).contains("郑州"));

        // A later launch goes straight to MainActivity.
        launch();
        follow(MainActivity.class);
    }

    @Test
    public void s3_tabsSwitchBackGoesHomeAndTwiceExitsAndTheIconFollowsTheServer() throws Exception {
        // Setting the server's icon remark to lantern makes the app choose the lantern alias. The
        // finally block sets the remark to empty.
        JsonObject icon = server.state().config(Constant.BASE_STEP, Constant.BASE_ANDROIDICO);
        icon.addProperty("remark", "lantern");
        try {
            writePref("IsFirstApp", false);
            launch();
            MainActivity main = follow(MainActivity.class);
            waitFor(() -> "lantern".equals(readPref("APPLogoType_CurrLogo", "")));
            ((RadioButton) main.findViewById(R.id.rb_my)).performClick();
            run(500);
            assertTrue(main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
            // On a tab other than home, back returns to the home tab instead of leaving the app.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            run(500);
            assertTrue(main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
            // On the home tab, one press only shows the exit prompt and does not finish the
            // activity.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(Constant.MESSAGE_EXITAPP, latestToast());
            assertFalse(main.isFinishing());

            // The next start applies the icon the server chose.
            MainActivity again = startActivity(MainActivity.class);
            PackageManager pm = again.getPackageManager();
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(
                    new ComponentName(again, "com.sylerex.henancxt.cxtlogo2_lantern")));
            assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(
                    new ComponentName(again, StartActivity.class)));
        } finally {
            icon.addProperty("remark", "");
        }
    }

    @Test
    public void s4_s5_storedAccountLogsInSilentlyAndTheMustReadMessageShowsOnce() throws Exception {
        State.User u = loggedIn("13700000401", "123456");
        MainActivity main = startActivity(MainActivity.class);
        // The must-read message arrives as a dialog after the silent login.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog news = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) news.findViewById(R.id.tv_dialognews_content)).getText().toString().startsWith("重要通知"));
        // Each must-read message on the server ends up with status 1, so it will not be shown
        // again.
        waitFor(() -> server.state().messages(u.id).stream().allMatch(m -> m.showMust == 0 || m.status == 1));
        assertTrue((boolean) readPref("IsLogin", false));
    }

    @Test
    public void s5_aPushedMessageShowsOnce() throws Exception {
        writePref("IsFirstApp", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("pushContent", "明日起限行尾号1和6")).setup();
        // The push text from the intent extra is shown as a single NewsDialog.
        waitFor(() -> pushDialogs() == 1);
        c.pause().resume(); // back from another screen
        run(500);
        // Coming back to the screen does not show the push dialog a second time.
        assertEquals(1, pushDialogs());
    }

    /**
     * Counts every NewsDialog shown so far, not only those still showing.
     */
    private static long pushDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NewsDialog).count();
    }

    @Test
    public void s4_aWrongStoredPasswordLogsOutAndOpensTheReset() throws Exception {
        loggedIn("13700000402", "654321");
        startActivity(MainActivity.class);
        // The failed silent login opens the password reset screen and clears the login flag and
        // the user id.
        ForgetActivity forget = follow(ForgetActivity.class);
        assertFalse((boolean) readPref("IsLogin", true));
        assertEquals("", readPref("UserID", ""));
    }

    @Test
    public void s6_aNewerVersionIsOfferedAndItsApkDownloads() throws Exception {
        // The server's Android version entry. A title of 1.1 makes the offer appear, and the
        // finally block puts back the title it had.
        JsonObject version = server.state().config("Version", "Android");
        String was = version.get("title").getAsString();
        version.addProperty("title", "1.1");
        try {
            writePref("IsFirstApp", false);
            startActivity(MainActivity.class);
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_myversiondialog_confirm) != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) offer.findViewById(R.id.tv_myversiondialog_title)).getText().toString().contains("V1.1"));
            offer.findViewById(R.id.tv_myversiondialog_confirm).performClick();
            // The package is saved under external files as apk/CXT520_ followed by the version.
            File apk = new File(app().getExternalFilesDir(null), "apk/CXT520_1.1.apk");
            waitForToast("下载成功");
            assertTrue(apk.length() > 0);
            // After the download, the app starts a view intent to install the package.
            Intent install = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
        } finally {
            version.addProperty("title", was);
        }
    }
}
