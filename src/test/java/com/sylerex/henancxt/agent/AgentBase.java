package com.sylerex.henancxt.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.bean.AgentApplayBean;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.AgentProtocol;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** The agent tests' own members (a fresh phone each), logged in as LoginActivity leaves one. */
abstract class AgentBase extends AppTest {
    static final String PSWD = "123456";
    private static int next = (int) (System.nanoTime() % 1000000);

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A member of Zhengzhou: identStatus (1 verified, 99 not submitted), level (2 VIP), referee or null. */
    static State.User member(int identStatus, int level, State.User referee) {
        State.User u = new State.User();
        u.mobilePhone = String.format("136%08d", ++next);
        u.region = "410100";
        u.identStatus = identStatus;
        u.level = level;
        u.password = MD5Utils.md5Slat(PSWD, "");
        if (referee != null) {
            u.referee = referee.id;
            u.refereeName = referee.nickName;
        }
        synchronized (server.state()) {
            return server.state().addUser(u);
        }
    }

    /** Logs the member in through LoginProtocol and stores what LoginActivity stores. */
    static State.User logIn(State.User u) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-" + u.mobilePhone);
        UserBean b = new LoginProtocol(app()).postLoginNet2(u.mobilePhone, PSWD);
        Object[] kv = {"IsLogin", true, "IsRemmbPswd", false, "UserID", b.id, "UserSign", b.sign,
                "UserLogoUrl", b.logoUrl, "UserNickName", b.nickName, "UserPhone", b.mobilePhone, "UserPswd", PSWD,
                "UserIdentStatus", b.identStatus, "UserLevel", b.level, "UserSex", b.sex,
                "UserRefereeName", b.refereeName, "UserExpired", b.expired, "UserTsTrial", b.isTrial,
                "UserServiceManagerPhone", b.serviceManagerPhone, "UserServiceManagerName", b.serviceManagerName,
                "UserRegion", b.region};
        for (int i = 0; i < kv.length; i += 2) {
            SharedPreferencesUtils.setParam(app(), (String) kv[i], kv[i + 1]);
        }
        return u;
    }

    /** Makes u an agent: he applies as AgentActivity does and the deposit is paid as a payment service reports. */
    static void becomeAgent(State.User u) {
        AgentApplayBean a = new AgentProtocol(app()).getAgentApplayNet(u.id, u.sign, "500");
        synchronized (server.state()) {
            State.Order o = server.state().orders.get(a.id);
            o.status = 1;
            o.onPaid.run();
        }
    }

    /** A paid order of the member (an order of any group; type 1, a service order). */
    static State.Order paidOrder(State.User u, double money) {
        synchronized (server.state()) {
            State.Order o = server.state().newOrder(u, 1, money);
            o.status = 2;
            return o;
        }
    }

    /** The main screen on its My tab, once the start data the app loads there is in. */
    static ActivityController<MainActivity> myTab() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                intent(MainActivity.class).putExtra("mainType", 4)).setup();
        waitFor(() -> !"".equals(SharedPreferencesUtils.getParam(app(), "agentCondMoney", ""))
                && !"".equals(SharedPreferencesUtils.getParam(app(), "WEBURL_SHOPDETAILS", "")));
        return c;
    }

    static Intent intent(Class<?> type) {
        return new Intent(app(), type);
    }

    /** Runs the app until this toast shows. */
    static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view showing text in the latest popup window. */
    static void tapInPopup(String text) throws InterruptedException {
        View[] v = new View[1];
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && (v[0] = withText(shadowOf(app()).getLatestPopupWindow().getContentView(), text)) != null);
        v[0].performClick();
    }
}
