package com.sylerex.henancxt.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.State;

/** The shop group's ways: a verified member logged in through the app's login call, orders placed through the app's order call. */
abstract class ShopBase extends AppTest {
    private static int phones;

    static void pref(String key, Object value) {
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * A new verified member of the level, in Zhengzhou, logged in as LoginActivity leaves one,
     * with the rules BaseNetUtils stores at start (the pay-bill maximum is the item's code).
     */
    static State.User member(int level) {
        State.User u = new State.User();
        u.mobilePhone = "139" + String.format("%08d", (System.currentTimeMillis() % 100000) * 100 + phones++);
        u.password = MD5Utils.md5Slat("123456", "");
        u.region = "410100";
        u.level = level;
        u.identStatus = 1;
        synchronized (server.state()) {
            server.state().addUser(u);
        }
        UserBean b = new LoginProtocol(RuntimeEnvironment.getApplication()).postLoginNet2(u.mobilePhone, "123456");
        pref("IsLogin", true);
        pref("UserID", b.id);
        pref("UserSign", b.sign);
        pref("UserNickName", b.nickName);
        pref("UserPhone", b.mobilePhone);
        pref("UserPswd", "123456");
        pref("UserIdentStatus", b.identStatus);
        pref("UserLevel", b.level);
        pref("SelectRegion", "410100");
        pref("SelectCity", "郑州");
        pref("MapLatitude", "34.7466");
        pref("MapLongitude", "113.6253");
        pref("paybill_moneymax", "5000");
        pref("UndelayedShop", "s1002");
        pref(Constant.BASE_CONFIGRATION_OTHER_CODETIME, 20);
        pref(Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 30);
        return u;
    }

    /** The logged-in member's id or sign (key "UserID" / "UserSign"). */
    static String user(String key) {
        return (String) SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, "");
    }

    /** A screen for the app's protocol calls to show their messages on. */
    static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Places an order through the app's order call (as OrderOkActivity/PayBillActivity send it); its code. */
    static String order(String shop, String type, String normal, String amount, String items) {
        return new ShopProtocol(screen()).postShopServerOrderOKNet(user("UserID"), user("UserSign"), "",
                "34.7466", "113.6253", shop, type, normal, amount, "", items);
    }

    /** The order, paid (as PAY_CXTMENT does) and, with used, its code used at the shop. */
    static State.Order paid(String code, boolean used) {
        synchronized (server.state()) {
            State.Order o = server.state().orders.get(code);
            o.onPaid.run();
            if (used) {
                o.status = 3;
            }
            return o;
        }
    }

    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at position once the list shows it. */
    static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms the open MyDialog. */
    static void confirm() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.sylerex.henancxt.R.id.tv_mydialog_confirm).performClick();
    }

    static Intent started(Class<?> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }
}
