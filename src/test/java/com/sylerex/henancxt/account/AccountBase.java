package com.sylerex.henancxt.account;

import android.app.Application;
import android.provider.Settings;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import server.State;

/** The account tests' own members: a fresh phone each, logged in as LoginActivity leaves one. */
abstract class AccountBase extends AppTest {
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10000000));

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String newPhone() {
        return String.format("137%08d", next.incrementAndGet() % 100000000);
    }

    /** A member of the server with this phone and password, verified (identStatus 1). */
    static State.User member(String phone, String pswd) {
        State.User u = new State.User();
        u.mobilePhone = phone;
        u.region = "410100";
        u.identStatus = 1;
        u.password = MD5Utils.md5Slat(pswd, "");
        synchronized (server.state()) {
            return server.state().addUser(u);
        }
    }

    /** Logs in on this device (its Android ID) through LoginProtocol and stores what LoginActivity stores. */
    static UserBean logIn(String phone, String pswd, String androidId) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        UserBean b = new LoginProtocol(app()).postLoginNet2(phone, pswd);
        Object[] kv = {"IsLogin", true, "IsRemmbPswd", false, "UserID", b.id, "UserSign", b.sign,
                "UserLogoUrl", b.logoUrl, "UserNickName", b.nickName, "UserPhone", b.mobilePhone, "UserPswd", pswd,
                "UserIdentStatus", b.identStatus, "UserLevel", b.level, "UserSex", b.sex,
                "UserRefereeName", b.refereeName, "UserExpired", b.expired, "UserTsTrial", b.isTrial,
                "UserServiceManagerPhone", b.serviceManagerPhone, "UserServiceManagerName", b.serviceManagerName,
                "UserRegion", b.region};
        for (int i = 0; i < kv.length; i += 2) {
            SharedPreferencesUtils.setParam(app(), (String) kv[i], kv[i + 1]);
        }
        return b;
    }

    static State.User loggedIn(String pswd) {
        State.User u = member(newPhone(), pswd);
        logIn(u.mobilePhone, pswd, "dev-" + u.mobilePhone);
        return u;
    }

    static Object pref(String key, Object def) {
        return SharedPreferencesUtils.getParam(app(), key, def);
    }

    /** Runs the app until this toast shows. */
    static void toast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String smsCode(String phone) {
        synchronized (server.state()) {
            return server.state().lastSmsCode(phone);
        }
    }
}
