package com.sylerex.henancxt.account;

import com.sylerex.henancxt.AppTest;

/** The account tests' own need: the SMS codes the server issues for registering and resetting. */
abstract class AccountBase extends AppTest {

    /** The SMS code the server issued last to this phone. */
    static String smsCode(String phone) {
        synchronized (server.state()) {
            return server.state().lastSmsCode(phone);
        }
    }
}
