package com.sylerex.henancxt.points;

import android.content.Intent;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.utils.Constant;

import server.State;

/** The points tests' own members (with the points they have earned), the main screen they load, and points orders. */
abstract class PointsBase extends AppTest {

    /**
     * A verified member of that level who has earned these points by signing in, logged in as
     * LoginActivity leaves one, with his region picked and the guide passed.
     */
    static State.User member(int level, int points) {
        State.User u = newMember(newPhone(), PSWD, 1, level, null);
        synchronized (server.state()) {
            server.state().change(u, "score", points, "1", "签到");
        }
        logIn(u, PSWD);
        writePref("SelectRegion", u.region);
        writePref("IsFirstApp", false);
        return u;
    }

    /** The main screen on a tab, once it has loaded the configuration and the member's points. */
    static MainActivity main(int tab, State.User u) throws InterruptedException {
        MainActivity m = startActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("mainType", tab));
        waitFor(() -> "2".equals(readPref(Constant.BASE_PINTS_STEPPRICE, "")) && Integer.valueOf(100).equals(readPref("ratioIntToAxb", 0))
                && "积分兑换".equals(readPref("scoreType_5", "")) && Integer.valueOf((int) u.score).equals(readPref("UserPoints", 0)));
        return m;
    }

    /** The server's order with this code, or null. */
    static State.Order order(String code) {
        synchronized (server.state()) {
            return server.state().orders.get(code);
        }
    }

    /** The points status the server keeps for the order with this code. */
    static int status(String code) {
        synchronized (server.state()) {
            return order(code).data.getAsJsonObject("points").get("status").getAsInt();
        }
    }
}
