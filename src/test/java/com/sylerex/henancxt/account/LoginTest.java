/*
 * Drives the login, register and forgotten-password screens by clicks and typed fields, then
 * checks three things: the toasts they raise, the server's State objects, and the app's
 * preferences. Each test starts from a member or phone number it creates itself. Server-side
 * checks read State.User fields directly, so a password hash or device entry that a request
 * changes shows up on the same object the test already holds.
 */
package com.sylerex.henancxt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.login.ForgetActivity;
import com.sylerex.henancxt.app.login.LoginActivity;
import com.sylerex.henancxt.app.login.RegisterActivity;
import com.sylerex.henancxt.utils.MD5Utils;

import org.junit.Test;

import server.State;

/** Jobs A1-A3: log in, register, reset a forgotten password. */
public class LoginTest extends AccountBase {

    @Test
    public void a1_logInWithPhoneAndPassword() throws Exception {
        State.User u = newMember(newPhone(), "abc123", 1, 1, null);
        // ANDROID_ID is set before the login so that the device entry the login records can be
        // matched against "dev-a1" further down.
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "dev-a1");
        LoginActivity a = startActivity(LoginActivity.class);
        a.findViewById(R.id.rb_login_ok).performClick();
        // The empty-phone refusal is read at once with latestToast, while the cases the server
        // decides below wait for their toasts.
        assertEquals("手机号不能为空", latestToast());
        typeInto(a, R.id.et_login_phone, u.mobilePhone);
        typeInto(a, R.id.et_login_pswd, "wrong1");
        a.findViewById(R.id.rb_login_ok).performClick();
        waitForToast("账号或密码错误");
        a.findViewById(R.id.iv_login_pswdisshow).performClick();
        // Tapping the eye icon switches the password field to a visible-password input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) a.findViewById(R.id.et_login_pswd)).getInputType());
        typeInto(a, R.id.et_login_pswd, "abc123");
        // Ticking remember-password is what sets IsRemmbPswd and what refills the field on the
        // next login screen.
        a.findViewById(R.id.tv_login_remember).performClick();
        a.findViewById(R.id.rb_login_ok).performClick();
        waitForToast("登录成功");
        waitFor(a::isFinishing);
        assertEquals(true, readPref("IsLogin", false));
        assertEquals(u.id, readPref("UserID", ""));
        assertEquals(true, readPref("IsRemmbPswd", false));
        // The member's devices map holds one entry after this login, and its uuid is the
        // ANDROID_ID set above.
        assertEquals("dev-a1", u.devices.values().iterator().next().get("uuid"));
        // The remembered password fills the next login screen.
        assertEquals("abc123", ((EditText) startActivity(LoginActivity.class).findViewById(R.id.et_login_pswd)).getText().toString());
    }

    @Test
    public void a2_registerWithSmsCodeRegionAndPassword() throws Exception {
        String phone = newPhone();
        LoginActivity l = startActivity(LoginActivity.class);
        l.findViewById(R.id.tv_login_register).performClick();
        RegisterActivity a = follow(RegisterActivity.class);
        typeInto(a, R.id.et_register_phone, phone);
        a.findViewById(R.id.rb_register_getcode).performClick();
        waitForToast("发送成功");
        a.findViewById(R.id.tv_register_region).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        tapRow(pop.getContentView().findViewById(R.id.rv_popregion), 0);
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_register_region)).getText().length() > 0);
        typeInto(a, R.id.et_register_pswd, "pass8");
        typeInto(a, R.id.et_register_pswd2, "pass8");
        // Picks a code that cannot match the one issued: if the server issued "000000" the field
        // gets "111111", otherwise "000000". This makes the wrong-code toast below certain.
        typeInto(a, R.id.et_register_code, "000000".equals(smsCode(phone)) ? "111111" : "000000");
        a.findViewById(R.id.rb_register_ok).performClick();
        // "pass8" is 5 characters, under the 6-20 range, so the screen refuses it before any
        // request.
        assertEquals("请输入6-20位有效密码", latestToast()); // 5 characters
        // 14 characters passes the length rule, so this time the request reaches the server and
        // fails on the wrong code.
        typeInto(a, R.id.et_register_pswd, "pass8888888888"); // 14 characters
        typeInto(a, R.id.et_register_pswd2, "pass8888888888");
        a.findViewById(R.id.rb_register_ok).performClick();
        waitForToast("验证码错误");
        typeInto(a, R.id.et_register_code, smsCode(phone));
        a.findViewById(R.id.rb_register_ok).performClick();
        waitForToast("注册成功");
        State.User u = server.state().userByPhone(phone);
        // The server keeps md5Slat of the password with an empty salt, not the plain text.
        assertEquals(MD5Utils.md5Slat("pass8888888888", ""), u.password);
        waitFor(a::isFinishing);
        // 2930 is the result code the register screen finishes with; handBackResult passes it to
        // the login screen, which then fills in the new phone.
        assertEquals(2930, shadowOf(a).getResultCode());
        // Back on the login screen with the new phone filled in, the new member logs in.
        handBackResult(l, a);
        assertEquals(phone, ((EditText) l.findViewById(R.id.et_login_phone)).getText().toString());
        typeInto(l, R.id.et_login_pswd, "pass8888888888");
        l.findViewById(R.id.rb_login_ok).performClick();
        waitForToast("登录成功");
        assertEquals(u.id, readPref("UserID", ""));
    }

    @Test
    public void a3_resetForgottenPassword() throws Exception {
        State.User u = newMember(newPhone(), "old123", 1, 1, null);
        startActivity(LoginActivity.class).findViewById(R.id.tv_login_forget).performClick();
        ForgetActivity a = follow(ForgetActivity.class);
        // A fresh phone number belongs to no member, so the code request is refused.
        typeInto(a, R.id.et_forget_phone, newPhone());
        a.findViewById(R.id.rb_forget_getcode).performClick();
        waitForToast("该手机号尚未注册");
        typeInto(a, R.id.et_forget_phone, u.mobilePhone);
        a.findViewById(R.id.rb_forget_getcode).performClick();
        waitForToast("发送成功");
        typeInto(a, R.id.et_forget_code, smsCode(u.mobilePhone));
        typeInto(a, R.id.et_forget_pswd, "new45");
        typeInto(a, R.id.et_forget_pswd2, "new45");
        a.findViewById(R.id.rb_forget_ok).performClick();
        // "new45" is 5 characters and is refused on the screen; "new456" is the shortest accepted
        // length.
        assertEquals("请输入6-20位有效密码", latestToast()); // 5 characters
        typeInto(a, R.id.et_forget_pswd, "new456");
        typeInto(a, R.id.et_forget_pswd2, "new456");
        a.findViewById(R.id.rb_forget_ok).performClick();
        waitForToast("找回成功");
        waitFor(a::isFinishing);
        // The reset changes the same State.User object created above, so its password field is
        // checked directly.
        assertEquals(MD5Utils.md5Slat("new456", ""), u.password);
        assertEquals("new456", readPref("UserPswd", ""));
    }
}
