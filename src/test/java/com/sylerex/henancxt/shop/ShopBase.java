package com.sylerex.henancxt.shop;

import android.app.Activity;
import android.content.Intent;

import com.sylerex.henancxt.AppTest;
import com.sylerex.henancxt.protocol.ShopProtocol;
import com.sylerex.henancxt.utils.Constant;

import server.State;

/** The shop group's ways: a verified member with the shop rules stored, orders placed through the app's order call. */
abstract class ShopBase extends AppTest {

    /**
     * A new verified member of the level, in Zhengzhou, logged in as LoginActivity leaves one,
     * with the rules BaseNetUtils stores at start (the pay-bill maximum is the item's code).
     */
    static State.User member(int level) {
        State.User u = loggedInMember(PSWD, 1, level);
        writePref("SelectRegion", "410100");
        writePref("SelectCity", "郑州");
        writePref("MapLatitude", "34.7466");
        writePref("MapLongitude", "113.6253");
        writePref("paybill_moneymax", "5000");
        writePref("UndelayedShop", "s1002");
        writePref(Constant.BASE_CONFIGRATION_OTHER_CODETIME, 20);
        writePref(Constant.BASE_CONFIGRATION_OTHER_CODEUSETIME, 30);
        return u;
    }

    /** Places an order through the app's order call (as OrderOkActivity/PayBillActivity send it); its code. */
    static String order(String shop, String type, String normal, String amount, String items) {
        return new ShopProtocol(blankScreen()).postShopServerOrderOKNet((String) readPref("UserID", ""), (String) readPref("UserSign", ""), "",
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

    /** Starts an activity of this type with these extras (name, then an int or a String value). */
    static <T extends Activity> T open(Class<T> type, Object... extras) {
        Intent intent = new Intent(app(), type);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return startActivity(type, intent);
    }
}
