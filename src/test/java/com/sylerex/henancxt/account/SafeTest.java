/*
 * Runs the three flows reached from the account-and-security screen: password change, bound-phone
 * change and device list. Each test logs in a new member, opens MySafeActivity, taps a row,
 * follows the started screen and drives its form. First a wrong input is tried, then the right
 * one. Results are checked on the server's State.User and in the app's preferences.
 */
package com.sylerex.henancxt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.login.MyPhoneModifyActivity;
import com.sylerex.henancxt.app.login.MyPswdModifyActivity;
import com.sylerex.henancxt.app.my.MyDeviceActivity;
import com.sylerex.henancxt.app.my.MySafeActivity;
import com.sylerex.henancxt.utils.MD5Utils;

import org.junit.Test;

import server.State;

/** Jobs A4-A6: account and security (password, phone, devices), opened from MySafeActivity. */
public class SafeTest extends AccountBase {

    @Test
    public void a4_changeTheLoginPassword() throws Exception {
        State.User u = loggedInMember("old123", 1, 1);
        startActivity(MySafeActivity.class).findViewById(R.id.ll_mysafe_pswd).performClick();
        MyPswdModifyActivity a = follow(MyPswdModifyActivity.class);
        // A wrong old password with a valid new pair is refused by the server.
        typeInto(a, R.id.et_mypswdmodify_pswdold, "nope12");
        typeInto(a, R.id.et_mypswdmodify_pswdnew, "new789");
        typeInto(a, R.id.et_mypswdmodify_pswdnew2, "new789");
        a.findViewById(R.id.rb_mypswdmodify_ok).performClick();
        waitForToast("旧密码错误");
        typeInto(a, R.id.et_mypswdmodify_pswdold, "old123");
        a.findViewById(R.id.rb_mypswdmodify_ok).performClick();
        waitForToast("修改成功");
        waitFor(a::isFinishing);
        assertEquals(MD5Utils.md5Slat("new789", ""), u.password);
        // After the change the remembered password preference holds the new plain text.
        assertEquals("new789", readPref("UserPswd", ""));
    }

    @Test
    public void a5_changeTheBoundPhone() throws Exception {
        State.User u = loggedInMember("pw1234", 1, 1);
        // taken belongs to another member; phone is a free number used for the successful change.
        String taken = newMember(newPhone(), "x12345", 1, 1, null).mobilePhone, phone = newPhone();
        startActivity(MySafeActivity.class).findViewById(R.id.ll_mysafe_phone).performClick();
        MyPhoneModifyActivity a = follow(MyPhoneModifyActivity.class);
        assertEquals(u.mobilePhone, ((TextView) a.findViewById(R.id.tv_myphonemodify_phoneold)).getText().toString());
        typeInto(a, R.id.et_myphonemodify_pswdold, "wrong1");
        typeInto(a, R.id.et_myphonemodify_phonenew, phone);
        a.findViewById(R.id.rb_myphonemodify_getcode).performClick();
        // The wrong old password is refused without waiting, before any code is sent.
        assertEquals("旧密码输入错误", latestToast());
        typeInto(a, R.id.et_myphonemodify_pswdold, "pw1234");
        typeInto(a, R.id.et_myphonemodify_phonenew, taken);
        a.findViewById(R.id.rb_myphonemodify_getcode).performClick();
        // A number another member holds is refused when the code is requested.
        waitForToast("该手机号已注册");
        typeInto(a, R.id.et_myphonemodify_phonenew, phone);
        a.findViewById(R.id.rb_myphonemodify_getcode).performClick();
        waitForToast("发送成功");
        typeInto(a, R.id.et_myphonemodify_code, smsCode(phone));
        a.findViewById(R.id.rb_myphonemodify_ok).performClick();
        waitForToast("修改成功");
        waitFor(a::isFinishing);
        // The member's own object now carries the new phone, and so does the UserPhone preference.
        assertEquals(phone, u.mobilePhone);
        assertEquals(phone, readPref("UserPhone", ""));
    }

    @Test
    public void a6_listAndUnbindDevices() throws Exception {
        State.User u = loggedInMember("pw1234", 1, 1);
        // A second login with another device id gives the member two devices.
        logIn(u.mobilePhone, "pw1234", "dev-second");
        startActivity(MySafeActivity.class).findViewById(R.id.ll_mysafe_device).performClick();
        MyDeviceActivity a = follow(MyDeviceActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_mydevice);
        // Waits until both rows exist and the second is bound to a view, so both show in
        // visibleTexts.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        assertTrue(visibleTexts(a).contains("上线：刚刚"));
        // Unbinding the first row needs the confirm dialog; afterwards the adapter and the server
        // both hold one device.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rb_mydevice_item_unbind).performClick();
        confirmDialog();
        waitForToast("解绑成功");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, u.devices.size());
    }
}
