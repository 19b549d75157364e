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
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.view.GuideView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.State;

/** Jobs S1-S6: the app's start and its shell. */
public class StartTest extends AppTest {

    private static void launch() {
        Robolectric.buildActivity(StartActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
    }

    private static Object pref(String key) {
        return SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, "");
    }

    /** A member of the server, stored as LoginActivity leaves a logged-in user. */
    private static State.User loggedIn(String phone, String storedPassword) {
        State.User u = new State.User();
        u.mobilePhone = phone;
        u.region = "410100";
        u.password = MD5Utils.md5Slat("123456", "");
        synchronized (server.state()) {
            server.state().addUser(u);
        }
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "IsLogin", true);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "UserPhone", phone);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "UserPswd", storedPassword);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "SelectRegion", "410100");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "IsFirstApp", false);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "UserID", u.id);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "UserSign", u.sign);
        return u;
    }

    @Test
    public void s1_s2_firstLaunchPicksTheLocatedRegionAndPassesTheGuide() throws Exception {
        launch();
        GuideActivity guide = follow(GuideActivity.class);
        assertEquals("410100", pref("SelectRegion"));
        assertEquals("郑州", pref("MapCity"));
        assertTrue(guide.getIntent().getBooleanExtra("isGuideImage", false));
        assertTrue(new File(guide.getExternalFilesDir(null), "icon/nav04.jpg").length() > 0);

        assertFalse((boolean) SharedPreferencesUtils.getParam(guide, "IsFirstApp", true));
        GuideView pager = guide.findViewById(R.id.gv_guide);
        ((ViewPager) pager.getChildAt(0)).setCurrentItem(3);
        Button start = (Button) pager.getChildAt(1);
        assertTrue(start.isShown());
        start.performClick();
        MainActivity main = follow(MainActivity.class);
        run(1000);
        assertTrue(visibleTexts(main).contains("郑州"));

        // A later launch goes straight to MainActivity.
        launch();
        follow(MainActivity.class);
    }

    @Test
    public void s3_tabsSwitchBackGoesHomeAndTwiceExitsAndTheIconFollowsTheServer() throws Exception {
        JsonObject icon = server.state().config(Constant.BASE_STEP, Constant.BASE_ANDROIDICO);
        icon.addProperty("remark", "lantern");
        try {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "IsFirstApp", false);
            launch();
            MainActivity main = follow(MainActivity.class);
            waitFor(() -> "lantern".equals(pref("APPLogoType_CurrLogo")));
            ((RadioButton) main.findViewById(R.id.rb_my)).performClick();
            run(500);
            assertTrue(main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            run(500);
            assertTrue(main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(Constant.MESSAGE_EXITAPP, ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());

            // The next start applies the icon the server chose.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog news = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) news.findViewById(R.id.tv_dialognews_content)).getText().toString().startsWith("重要通知"));
        waitFor(() -> server.state().messages(u.id).stream().allMatch(m -> m.showMust == 0 || m.status == 1));
        assertTrue((boolean) SharedPreferencesUtils.getParam(main, "IsLogin", false));
    }

    @Test
    public void s4_aWrongStoredPasswordLogsOutAndOpensTheReset() throws Exception {
        loggedIn("13700000402", "654321");
        Robolectric.buildActivity(MainActivity.class).setup();
        ForgetActivity forget = follow(ForgetActivity.class);
        assertFalse((boolean) SharedPreferencesUtils.getParam(forget, "IsLogin", true));
        assertEquals("", pref("UserID"));
    }

    @Test
    public void s6_aNewerVersionIsOfferedAndItsApkDownloads() throws Exception {
        JsonObject version = server.state().config("Version", "Android");
        String was = version.get("title").getAsString();
        version.addProperty("title", "1.1");
        try {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "IsFirstApp", false);
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_myversiondialog_confirm) != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) offer.findViewById(R.id.tv_myversiondialog_title)).getText().toString().contains("V1.1"));
            offer.findViewById(R.id.tv_myversiondialog_confirm).performClick();
            File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "apk/CXT520_1.1.apk");
            waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(apk.length() > 0);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
        } finally {
            version.addProperty("title", was);
        }
    }
}
