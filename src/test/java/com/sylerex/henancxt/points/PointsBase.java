package com.sylerex.henancxt.points;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import server.State;

/** The points tests' own members (a fresh phone each) and the few moves a user makes on these screens. */
abstract class PointsBase extends AppTest {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10000000));

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A verified member of that level who has earned these points by signing in, logged in through
     * LoginProtocol with the preferences LoginActivity stores.
     */
    static State.User member(int level, int points) {
        State.User u = new State.User();
        u.mobilePhone = String.format("136%08d", next.incrementAndGet() % 100000000);
        u.region = "410100";
        u.identStatus = 1;
        u.level = level;
        u.password = MD5Utils.md5Slat("123456", "");
        synchronized (server.state()) {
            server.state().addUser(u);
            server.state().change(u, "score", points, "1", "签到");
        }
        UserBean b = new LoginProtocol(app()).postLoginNet(u.mobilePhone, "123456");
        Object[] kv = {"IsLogin", true, "IsRemmbPswd", false, "UserID", b.id, "UserSign", b.sign,
                "UserLogoUrl", b.logoUrl, "UserNickName", b.nickName, "UserPhone", b.mobilePhone, "UserPswd", "123456",
                "UserIdentStatus", b.identStatus, "UserLevel", b.level, "UserSex", b.sex,
                "UserRefereeName", b.refereeName, "UserExpired", b.expired, "UserTsTrial", b.isTrial,
                "UserServiceManagerPhone", b.serviceManagerPhone, "UserServiceManagerName", b.serviceManagerName,
                "UserRegion", b.region, "SelectRegion", b.region, "IsFirstApp", false};
        for (int i = 0; i < kv.length; i += 2) {
            SharedPreferencesUtils.setParam(app(), (String) kv[i], kv[i + 1]);
        }
        return u;
    }

    /** The main screen on a tab, once it has loaded the configuration and the member's points. */
    static MainActivity main(int tab, State.User u) throws InterruptedException {
        MainActivity m = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("mainType", tab)).setup().get();
        waitFor(() -> "2".equals(pref(Constant.BASE_PINTS_STEPPRICE)) && Integer.valueOf(100).equals(pref("ratioIntToAxb"))
                && "积分兑换".equals(pref("scoreType_5")) && Integer.valueOf((int) u.score).equals(pref("UserPoints")));
        return m;
    }

    static Object pref(String key) {
        return SharedPreferencesUtils.getParam(app(), key, key.startsWith("ratio") || key.equals("UserPoints") ? (Object) 0 : "");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /** Runs the app until this toast shows (then forgets it, so the next one must be new). */
    static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Types into a field the way a keyboard does: the field's own text is edited in place. */
    static void type(Activity a, int id, String text) {
        android.text.Editable field = ((android.widget.EditText) a.findViewById(id)).getText();
        field.replace(0, field.length(), text);
    }

    /** The texts shown inside a view, in screen order. */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            list.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    static void waitText(Activity a, String... texts) throws InterruptedException {
        waitFor(() -> visibleTexts(a).containsAll(java.util.Arrays.asList(texts)));
    }

    /** The list row at position, once it shows. */
    static View row(RecyclerView rv, int position) throws InterruptedException {
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapRow(RecyclerView rv, int position) throws InterruptedException {
        row(rv, position).performClick();
    }

    /** Confirms the MyDialog that shows. */
    static void confirm() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mydialog_confirm).performClick();
    }

    /** Hands the result the picker finished with back to the screen that asked for it. */
    static void result(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static State.Order order(String code) {
        synchronized (server.state()) {
            return server.state().orders.get(code);
        }
    }

    static int status(String code) {
        synchronized (server.state()) {
            return order(code).data.getAsJsonObject("points").get("status").getAsInt();
        }
    }
}
