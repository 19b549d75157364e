package com.sylerex.henancxt.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.StartActivity;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.State;

/** The home tests: the app as StartActivity leaves it in Zhengzhou, their own members, and what a user reads and taps. */
abstract class HomeBase extends AppTest {
    private static int phones;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void inZhengzhou() {
        pref("SelectRegion", "410100");
        pref("SelectCity", "郑州");
        pref("IsFirstApp", false);
    }

    static void pref(String key, Object value) {
        SharedPreferencesUtils.setParam(app(), key, value);
    }

    /** A fresh member of Zhengzhou (password 123456), logged in by USER_LOGIN and stored as LoginActivity stores it. */
    static State.User login(int identStatus, int level) {
        State.User u = new State.User();
        u.mobilePhone = String.format("136%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
        u.region = "410100";
        u.identStatus = identStatus;
        u.level = level;
        u.password = MD5Utils.md5Slat("123456", "");
        synchronized (server.state()) {
            server.state().addUser(u);
        }
        UserBean b = new LoginProtocol(app()).postLoginNet2(u.mobilePhone, "123456");
        Object[] kv = {"IsLogin", true, "IsRemmbPswd", false, "UserID", b.id, "UserSign", b.sign,
                "UserLogoUrl", b.logoUrl, "UserNickName", b.nickName, "UserPhone", b.mobilePhone, "UserPswd", "123456",
                "UserIdentStatus", b.identStatus, "UserLevel", b.level, "UserSex", b.sex, "UserRefereeName", b.refereeName,
                "UserExpired", b.expired, "UserTsTrial", b.isTrial, "UserServiceManagerPhone", b.serviceManagerPhone,
                "UserServiceManagerName", b.serviceManagerName};
        for (int i = 0; i < kv.length; i += 2) {
            pref((String) kv[i], kv[i + 1]);
        }
        return u;
    }

    /** MainActivity as StartActivity opens it, once its home page has loaded its lists. */
    static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.rl_home_recomm) != null && main.findViewById(R.id.rl_home_recomm).isShown()
                && texts(main.getWindow().getDecorView()).contains("免费车辆安全检测"));
        return main;
    }

    /** The texts shown in a view tree, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the dialogs showing, newest first. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                texts.addAll(0, texts(d.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** The newest dialog showing that holds this view, or null. */
    static Dialog dialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Runs the app until this toast shows. */
    static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls a list to the row and taps it. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** MainActivity as the launcher opens it: StartActivity, then its 3 s start screen. */
    static MainActivity start() throws InterruptedException {
        Robolectric.buildActivity(StartActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.rl_home_recomm) != null && main.findViewById(R.id.rl_home_recomm).isShown());
        return main;
    }

    /** A web page as a browser gets it. */
    static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The intent of the next activity the app started, skipping others. */
    static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }
}
