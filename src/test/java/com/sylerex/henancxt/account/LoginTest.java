package com.sylerex.henancxt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Jobs A1-A3: log in, register, reset a forgotten password. */
public class LoginTest extends AccountBase {

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(app(), LoginActivity.class)).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void a1_logInWithPhoneAndPassword() throws Exception {
        State.User u = member(newPhone(), "abc123");
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "dev-a1");
        LoginActivity a = login();
        a.findViewById(R.id.rb_login_ok).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_login_phone, u.mobilePhone);
        type(a, R.id.et_login_pswd, "wrong1");
        a.findViewById(R.id.rb_login_ok).performClick();
        toast("账号或密码错误");
        a.findViewById(R.id.iv_login_pswdisshow).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) a.findViewById(R.id.et_login_pswd)).getInputType());
        type(a, R.id.et_login_pswd, "abc123");
        a.findViewById(R.id.tv_login_remember).performClick();
        a.findViewById(R.id.rb_login_ok).performClick();
        toast("登录成功");
        assertTrue(a.isFinishing());
        assertEquals(true, pref("IsLogin", false));
        assertEquals(u.id, pref("UserID", ""));
        assertEquals(true, pref("IsRemmbPswd", false));
        assertEquals("dev-a1", u.devices.values().iterator().next().get("uuid"));
        // The remembered password fills the next login screen.
        assertEquals("abc123", ((EditText) login().findViewById(R.id.et_login_pswd)).getText().toString());
    }

    @Test
    public void a2_registerWithSmsCodeRegionAndPassword() throws Exception {
        String phone = newPhone();
        LoginActivity l = login();
        l.findViewById(R.id.tv_login_register).performClick();
        RegisterActivity a = follow(RegisterActivity.class);
        type(a, R.id.et_register_phone, phone);
        a.findViewById(R.id.rb_register_getcode).performClick();
        toast("发送成功");
        a.findViewById(R.id.tv_register_region).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView rv = pop.getContentView().findViewById(R.id.rv_popregion);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_register_region)).getText().length() > 0);
        type(a, R.id.et_register_pswd, "pass88");
        type(a, R.id.et_register_pswd2, "pass88");
        type(a, R.id.et_register_code, "000000".equals(smsCode(phone)) ? "111111" : "000000");
        a.findViewById(R.id.rb_register_ok).performClick();
        toast("验证码错误");
        type(a, R.id.et_register_code, smsCode(phone));
        a.findViewById(R.id.rb_register_ok).performClick();
        toast("注册成功");
        State.User u = server.state().userByPhone(phone);
        assertEquals(MD5Utils.md5Slat("pass88", ""), u.password);
        assertEquals(2930, shadowOf(a).getResultCode());
        // Back on the login screen with the new phone filled in, the new member logs in.
        shadowOf(l).receiveResult(new Intent(l, RegisterActivity.class), 2930, shadowOf(a).getResultIntent());
        assertEquals(phone, ((EditText) l.findViewById(R.id.et_login_phone)).getText().toString());
        type(l, R.id.et_login_pswd, "pass88");
        l.findViewById(R.id.rb_login_ok).performClick();
        toast("登录成功");
        assertEquals(u.id, pref("UserID", ""));
    }

    @Test
    public void a3_resetForgottenPassword() throws Exception {
        State.User u = member(newPhone(), "old123");
        login().findViewById(R.id.tv_login_forget).performClick();
        ForgetActivity a = follow(ForgetActivity.class);
        type(a, R.id.et_forget_phone, newPhone());
        a.findViewById(R.id.rb_forget_getcode).performClick();
        toast("该手机号尚未注册");
        type(a, R.id.et_forget_phone, u.mobilePhone);
        a.findViewById(R.id.rb_forget_getcode).performClick();
        toast("发送成功");
        type(a, R.id.et_forget_code, smsCode(u.mobilePhone));
        type(a, R.id.et_forget_pswd, "new456");
        type(a, R.id.et_forget_pswd2, "new456");
        a.findViewById(R.id.rb_forget_ok).performClick();
        toast("找回成功");
        assertTrue(a.isFinishing());
        assertEquals(MD5Utils.md5Slat("new456", ""), u.password);
        assertEquals("new456", pref("UserPswd", ""));
    }
}
