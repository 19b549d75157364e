/*
 * Exercises the profile editor, the settings screen and the My tab of the main screen. The tests
 * set up server state (members, score changes, orders, messages, config) under the state's lock,
 * then read the screens' texts. A small content provider stands in for the picker's source of
 * images. Avatar and nickname edits are checked on the server user, in preferences, and on the
 * settings screen that reads them.
 */
package com.sylerex.henancxt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.home.CmsActivity;
import com.sylerex.henancxt.app.my.AgentActivity;
import com.sylerex.henancxt.app.my.MyMeansActivity;
import com.sylerex.henancxt.app.my.SettingActivity;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.FileUtils;
import com.sylerex.henancxt.view.dialog.MyVersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.State;
import server.StubServer;

/** Jobs A7-A9: profile, settings, the My tab. */
public class MyTabTest extends AccountBase {

    /** The gallery: one picked PNG under content://gallery/1. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the app queries the provider; query returns this file's path as the
         * image's DATA column.
         */
        static File picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Answers every query, whatever the uri or arguments, with a one-row cursor of the picked
         * file's path.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picked.getPath()});
            return c;
        }

        /**
         * The provider is read-only: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void a7_editAvatarAndNickname() throws Exception {
        State.User u = loggedInMember("pw1234", 1, 1);
        Gallery.picked = new File(app().getFilesDir(), "face.png");
        // A 200×200 PNG is written as the image the gallery hands back.
        Files.write(Gallery.picked.toPath(), StubServer.png(200, 200, 0x3366cc));
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        MyMeansActivity a = startActivity(MyMeansActivity.class);
        // The first tap on the title's right button starts editing; the second tap, below,
        // submits.
        a.findViewById(R.id.tv_app_right).performClick();
        a.findViewById(R.id.ll_mymeans_touxiang).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the gallery uri to the screen as a successful pick, so the screen uses the
        // avatar file without any real picker.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        ((EditText) a.findViewById(R.id.et_mymeans_nick)).setText("新昵称");
        a.findViewById(R.id.tv_app_right).performClick();
        waitForToast("保存成功");
        waitFor(a::isFinishing);
        assertEquals("新昵称", u.nickName);
        // The uploaded avatar's URL, which contains "/uploads/", becomes the member's logoUrl.
        assertTrue(u.logoUrl, u.logoUrl.contains("/uploads/"));
        assertEquals(u.logoUrl, readPref("UserLogoUrl", "")); // as Settings and the profile read them
        assertEquals("新昵称", textOf(startActivity(SettingActivity.class), R.id.tv_setting_nickname));
        // Saving nothing new is refused on the screen.
        MyMeansActivity b = startActivity(MyMeansActivity.class);
        // Two taps with no change: edit, then submit, and the submit is refused on the screen.
        b.findViewById(R.id.tv_app_right).performClick();
        b.findViewById(R.id.tv_app_right).performClick();
        waitForToast("请先修改头像或者昵称后再进行提交");
        // A member without a nickname sees his phone; saving it unchanged is refused, nothing is uploaded.
        State.User plain = newMember(newPhone(), "pw1234", 1, 1, null);
        // Cleared before logging in, so the profile screen falls back to the phone number.
        plain.nickName = "";
        logIn(plain, "pw1234");
        MyMeansActivity c = startActivity(MyMeansActivity.class);
        assertEquals(plain.mobilePhone, textOf(c, R.id.tv_mymeans_nick));
        c.findViewById(R.id.tv_app_right).performClick();
        c.findViewById(R.id.tv_app_right).performClick();
        waitForToast("请先修改头像或者昵称后再进行提交");
        // The refused save left the server nickname empty.
        assertEquals("", plain.nickName);
    }

    @Test
    public void a8_settings() throws Exception {
        // A third argument of 0 makes the member show as under review, with the VIP rows hidden.
        State.User review = newMember(newPhone(), "pw1234", 0, 1, null); // under review: no VIP row
        logIn(review.mobilePhone, "pw1234", "dev-a8r");
        SettingActivity r = startActivity(SettingActivity.class);
        assertEquals("审核中", textOf(r, R.id.tv_setting_real));
        for (int id : new int[]{R.id.rb_setting_upvip, R.id.rb_setting_viprenew, R.id.rb_setting_exper}) {
            assertFalse(r.findViewById(id).isShown());
        }

        State.User u = newMember(newPhone(), "pw1234", 1, 1, null);
        u.nickName = "老王";
        logIn(u.mobilePhone, "pw1234", "dev-a8");
        // A 2048-byte file in the icon cache dir, so clearing the cache has something to delete
        // and the size visibly drops to "0KB".
        File cached = new File(FileUtils.getIcon(), "nav01.jpg");
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity a = startActivity(SettingActivity.class);
        // The bank row reading "未添加" marks the end of the screen's load before the other rows are
        // checked.
        waitFor(() -> "未添加".equals(textOf(a, R.id.tv_setting_bankunadd)));
        assertEquals("老王", textOf(a, R.id.tv_setting_nickname));
        assertEquals("已认证", textOf(a, R.id.tv_setting_real));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rb_setting_upvip).getVisibility());
        a.findViewById(R.id.ll_setting_cache).performClick();
        confirmDialog();
        waitForToast("缓存清除成功");
        assertFalse(cached.exists());
        assertEquals("0KB", textOf(a, R.id.tv_setting_cache));
        // Setting the Android version title to "9.9" makes the version check show MyVersionDialog;
        // the finally restores the old title even if the wait fails, so later tests see the usual
        // config.
        JsonObject version = server.state().config("Version", "Android");
        String was = version.get("title").getAsString();
        version.addProperty("title", "9.9");
        try {
            a.findViewById(R.id.ll_setting_version).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyVersionDialog);
        } finally {
            version.addProperty("title", was);
        }
        ShadowDialog.getLatestDialog().dismiss();
        // Exiting finishes the screen and clears IsLogin and UserID.
        a.findViewById(R.id.rb_setting_exit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(false, readPref("IsLogin", true));
        assertEquals("", readPref("UserID", ""));
    }

    @Test
    public void a9_myTabShowsTheAccount() throws Exception {
        // A level-1 member: the upgrade button shows and the trial badge does not.
        loggedInMember("pw1234", 1, 1); // a plain member: 升级VIP, no trial badge
        MainActivity plain = startActivity(MainActivity.class);
        plain.findViewById(R.id.rb_my).performClick();
        // The My tab's views may be absent until the tab is built, hence the null check inside the
        // wait.
        waitFor(() -> plain.findViewById(R.id.rb_my_upvip) != null && plain.findViewById(R.id.rb_my_upvip).isShown());
        assertFalse(plain.findViewById(R.id.rb_my_exper).isShown());

        State.User u = newMember(newPhone(), "pw1234", 1, 1, null);
        u.level = 2;
        // Expiry 30 days ahead: 30×24×3600×1000 = 2,592,000,000 ms, above the int maximum of
        // 2,147,483,647, so the L keeps the product a long.
        u.expired = String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        u.serviceManagerName = "王经理";
        u.serviceManagerPhone = "13900000001";
        // Holding the state's lock keeps these changes from interleaving with requests the server
        // serves meanwhile.
        synchronized (server.state()) {
            State st = server.state();
            // Score 120 − 20 = 100, which tv_my_int must show; coin 30 and balance 12.5 show as
            // "30" and "12.50".
            st.change(u, "score", 120, "1", "签到");
            st.change(u, "score", -20, "2", "兑换");
            st.change(u, "coin", 30, "1", "积分兑换");
            st.change(u, "balance", 12.5, "1", "爱心币兑换");
            // Two orders keep their default status and give badge 0 a "2"; status 2 gives badge 1
            // a "1" and status 3 gives badge 2 a "1".
            st.newOrder(u, 1, 50);
            st.newOrder(u, 1, 60);
            st.newOrder(u, 1, 70).status = 2;
            st.newOrder(u, 1, 80).status = 3;
            for (State.Message m : st.messages(u.id)) {
                m.status = m.showMust; // the must-read one was read already
            }
        }
        logIn(u.mobilePhone, "pw1234", "dev-a9");
        // The SIM is marked ready before the screen starts; the manager row tapped later must
        // start a dial intent.
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        MainActivity main = startActivity(MainActivity.class);
        main.findViewById(R.id.rb_my).performClick();
        waitFor(() -> main.findViewById(R.id.tv_my_int) != null && "100".equals(textOf(main, R.id.tv_my_int)));
        waitFor(() -> "30".equals(textOf(main, R.id.tv_my_axb)) && "12.50".equals(textOf(main, R.id.tv_my_yue)));
        GridView grid = main.findViewById(R.id.gv_myorder_type);
        waitFor(() -> grid.getChildCount() == 4 && "1".equals(badge(grid, 2)));
        assertEquals("2", badge(grid, 0));
        assertEquals("1", badge(grid, 1));
        waitFor(() -> "1".equals(textOf(main, R.id.tv_headermy_newsnumb))
                && "申请代理".equals(textOf(main, R.id.tv_my_isagent)));
        assertTrue(textOf(main, R.id.tv_my_vipdate).endsWith("到期"));
        main.findViewById(R.id.tv_my_isagent).performClick();
        assertEquals(AgentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ListView menu = main.findViewById(R.id.lv_my_sort);
        // Row 11 dials the service manager's phone and row 9 opens the about page; position and id
        // are passed as the same index.
        menu.performItemClick(menu.getChildAt(11), 11, 11);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        menu.performItemClick(menu.getChildAt(9), 9, 9);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(CmsActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(Constant.CMS_MY_ABOUT, about.getStringExtra("columnCode"));
    }

    /**
     * A hidden badge reads as "", so an empty count compares equal to "" rather than to stale
     * text.
     */
    private static String badge(GridView grid, int i) {
        TextView t = grid.getChildAt(i).findViewById(R.id.tv_myordertype_item_bage);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }
}
