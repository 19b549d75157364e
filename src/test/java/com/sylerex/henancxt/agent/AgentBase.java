package com.sylerex.henancxt.agent;

import android.content.Intent;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.bean.AgentApplayBean;
import com.sylerex.henancxt.protocol.AgentProtocol;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.State;

/** The agent tests' own moves: becoming an agent, a paid order of a member, the My tab with its agent label. */
abstract class AgentBase extends AppTest {

    /** Makes u an agent: he applies as AgentActivity does and the deposit is paid as a payment service reports. */
    static void becomeAgent(State.User u) {
        AgentApplayBean a = new AgentProtocol(app()).getAgentApplayNet(u.id, u.sign, "500");
        payOutside(a.id, 1);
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
                new Intent(app(), MainActivity.class).putExtra("mainType", 4)).setup();
        waitFor(() -> !"".equals(readPref("agentCondMoney", "")) && !"".equals(readPref("WEBURL_SHOPDETAILS", "")));
        return c;
    }
}
