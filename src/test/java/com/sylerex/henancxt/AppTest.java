package com.sylerex.henancxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.sylerex.henancxt.app.StartActivity;
import com.sylerex.henancxt.bean.UserBean;
import com.sylerex.henancxt.protocol.LoginProtocol;
import com.sylerex.henancxt.utils.Constant;
import com.sylerex.henancxt.utils.MD5Utils;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.State;
import server.StubServer;

/**
 * Base of the app's tests: the stand-in server runs in-process on the port the app's base URL
 * names (-Dhenancxt.server), the app's permissions are granted and the device stands in Zhengzhou,
 * as a host would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one sandbox for all tests, so one server
public abstract class AppTest {
    protected static StubServer server;

    /** The password of the members the tests make, unless a test chooses its own. */
    protected static final String PSWD = "123456";

    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 10000000));

    @Before
    public void startHost() throws Exception {
        if (server == null) {
            server = StubServer.start(Uri.parse(Constant.BASE_URL).getPort());
        }
        shadowOf(app()).grantPermissions(
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        LocationManager lm = app().getSystemService(LocationManager.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(34.7466);
        here.setLongitude(113.6253);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("河南省");
        address.setLocality("郑州市");
        address.setSubLocality("金水区");
        address.setLatitude(here.getLatitude());
        address.setLongitude(here.getLongitude());
        Bundle codes = new Bundle();
        codes.putString("adcode", "410105");
        codes.putString("citycode", "0371");
        address.setExtras(codes);
        shadowOf(AMapLocationClient.getGeocoder(app()))
                .setFromLocation(Collections.singletonList(address));
    }

    //---------------------------------------------- the app and its preferences ----------------------------------------------

    /** The app under test. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's stored preference under key (SharedPreferencesUtils), or def when there is none; def's type picks the getter. */
    protected static Object readPref(String key, Object def) {
        return SharedPreferencesUtils.getParam(app(), key, def);
    }

    /** Stores value under key in the app's preferences, as the app does (SharedPreferencesUtils). */
    protected static void writePref(String key, Object value) {
        SharedPreferencesUtils.setParam(app(), key, value);
    }

    /** Leaves the app as StartActivity leaves it on a device in Zhengzhou: the city picked (410100, 郑州), the guide passed. */
    protected static void selectZhengzhou() {
        writePref("SelectRegion", "410100");
        writePref("SelectCity", "郑州");
        writePref("IsFirstApp", false);
    }

    //---------------------------------------------- members of the server ----------------------------------------------

    /** A phone number (137 and eight digits) that no member of the server has yet. */
    protected static String newPhone() {
        synchronized (server.state()) {
            String phone;
            do {
                phone = String.format("137%08d", phones.incrementAndGet() % 100000000);
            } while (server.state().userByPhone(phone) != null);
            return phone;
        }
    }

    /**
     * A new member of the server in Zhengzhou (region 410100) with this phone and password,
     * identStatus (0 under review, 1 verified, 99 not submitted), level (2 VIP) and referee (or null).
     */
    protected static State.User newMember(String phone, String pswd, int identStatus, int level, State.User referee) {
        State.User u = new State.User();
        u.mobilePhone = phone;
        u.region = "410100";
        u.identStatus = identStatus;
        u.level = level;
        u.password = MD5Utils.md5Slat(pswd, "");
        if (referee != null) {
            u.referee = referee.id;
            u.refereeName = referee.nickName;
        }
        synchronized (server.state()) {
            return server.state().addUser(u);
        }
    }

    /** Logs in on this device (its Android ID) through LoginProtocol and stores what LoginActivity stores. */
    protected static UserBean logIn(String phone, String pswd, String androidId) {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        UserBean b = new LoginProtocol(app()).postLoginNet2(phone, pswd);
        Object[] kv = {"IsLogin", true, "IsRemmbPswd", false, "UserID", b.id, "UserSign", b.sign,
                "UserLogoUrl", b.logoUrl, "UserNickName", b.nickName, "UserPhone", b.mobilePhone, "UserPswd", pswd,
                "UserIdentStatus", b.identStatus, "UserLevel", b.level, "UserSex", b.sex,
                "UserRefereeName", b.refereeName, "UserExpired", b.expired, "UserTsTrial", b.isTrial,
                "UserServiceManagerPhone", b.serviceManagerPhone, "UserServiceManagerName", b.serviceManagerName,
                "UserRegion", b.region};
        for (int i = 0; i < kv.length; i += 2) {
            writePref((String) kv[i], kv[i + 1]);
        }
        return b;
    }

    /** Logs the member in with this password on a device of his own ("dev-" and his phone); the member. */
    protected static State.User logIn(State.User u, String pswd) {
        logIn(u.mobilePhone, pswd, "dev-" + u.mobilePhone);
        return u;
    }

    /** A new member (a new phone, this password) of identStatus and level, logged in on a device of his own. */
    protected static State.User loggedInMember(String pswd, int identStatus, int level) {
        return logIn(newMember(newPhone(), pswd, identStatus, level, null), pswd);
    }

    /** Pays the order outside the app, as a payment service's notice would: its trade type (1 WeChat, 2 Alipay), status 1, then what paying it does. */
    protected static void payOutside(String orderCode, int tradeType) {
        synchronized (server.state()) {
            State.Order o = server.state().orders.get(orderCode);
            o.data.addProperty("tradeType", tradeType);
            o.status = 1;
            o.onPaid.run();
        }
    }

    //---------------------------------------------- the app's own time ----------------------------------------------

    /** Runs the main looper (and its clock) until cond holds, as the app's background calls return. */
    protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Lets the app run for a while of its own time. */
    protected static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    //---------------------------------------------- activities ----------------------------------------------

    /** Launches the app as the launcher does: StartActivity with the launcher intent. */
    protected static void launch() {
        Robolectric.buildActivity(StartActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
    }

    /** Starts an activity of this type with the intent (its class set when it names none), resumed, as the host would. */
    protected static <T extends Activity> T startActivity(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts an activity of this type with an intent of its own, resumed, as the host would. */
    protected static <T extends Activity> T startActivity(Class<T> type) {
        return startActivity(type, new Intent(app(), type));
    }

    /** A plain screen, resumed, for the app's protocol calls to show their messages on. */
    protected static Activity blankScreen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent of the next activity of this type the app starts, once it has (the others before it are passed over). */
    protected static Intent nextStartedIntent(Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    /** Opens an activity of this type with the intent and leaves it (destroyed) before the server answers what it asked; then the answers arrive. */
    protected static void leaveBeforeReply(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        synchronized (server.state()) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            run(300);
            screen.pause().stop().destroy();
        }
        run(1000);
    }

    /** Starts the activity the app asked for last, with its intent, as the host would. */
    protected static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        return startActivity(type, nextStartedIntent(type));
    }

    /** Hands the result the finished activity set back to the caller that started it for a result. */
    protected static void handBackResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    //---------------------------------------------- what a user reads and does ----------------------------------------------

    /** The texts a user sees in the activity, in screen order. */
    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees in the view tree, in screen order. */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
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

    /** Runs the app until the activity shows all these texts. */
    protected static void waitForTexts(Activity activity, String... texts) throws InterruptedException {
        waitFor(() -> visibleTexts(activity).containsAll(Arrays.asList(texts)));
    }

    /** The text of the TextView with this id under root. */
    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the activity. */
    protected static String textOf(Activity activity, int id) {
        return textOf(activity.getWindow().getDecorView(), id);
    }

    /** The shown view under root whose text is text, or null. */
    protected static View viewWithText(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Types into a field the way a keyboard does: the field's own text is edited in place. */
    protected static void typeInto(Activity activity, int id, String text) {
        Editable field = ((EditText) activity.findViewById(id)).getText();
        field.replace(0, field.length(), text);
    }

    /** Scrolls the list to the row at position and gives the row once it shows. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to the row at position and taps it. */
    protected static void tapRow(RecyclerView list, int position) throws InterruptedException {
        row(list, position).performClick();
    }

    /** Confirms the MyDialog that shows, once it shows. */
    protected static void confirmDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mydialog_confirm).performClick();
    }

    /** Taps the view showing text in the latest popup window, once it shows. */
    protected static void tapInPopup(String text) throws InterruptedException {
        View[] v = new View[1];
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null
                && (v[0] = viewWithText(shadowOf(app()).getLatestPopupWindow().getContentView(), text)) != null);
        v[0].performClick();
    }

    /** The text of the latest toast, or null when none has shown since the last one waited for. */
    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the app until this toast shows, then forgets it, so that the next wait needs a new one. */
    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(latestToast()));
        ShadowToast.reset();
        Thread.sleep(50); // a network toast comes before its screen's own reply: let that be posted and run
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A web page as a browser gets it. */
    protected static String readPage(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
