/*
 * Drives the member verification form end to end against the stub server. A licence photo fails
 * its check, a wrong ID number is rejected and corrected, and the car brand and series are picked
 * in child screens and handed back to the single-task form. Plate, date, referrer and manager are
 * then filled in, and after submission the record the server stored is checked. The second test
 * submits through MyInfoProtocol directly, marks the record approved on the server's user, and
 * reads it back in the record screen.
 */
package com.sylerex.henancxt.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.CarBrandActivity;
import com.sylerex.henancxt.app.my.CarSeriesActivity;
import com.sylerex.henancxt.app.my.MyRealActivity;
import com.sylerex.henancxt.app.my.MyRealInfoActivity;
import com.sylerex.henancxt.app.my.MyRealSuccessActivity;
import com.sylerex.henancxt.bean.CarbrandBean;
import com.sylerex.henancxt.protocol.MyInfoProtocol;
import com.sylerex.henancxt.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.AgentApi;
import server.State;

/** Jobs R1 (verify identity and vehicle) and R2 (my verification record). */
public class VerifyTest extends AgentBase {

    @Test
    public void verifyIdentityAndVehicle() throws Exception {
        // The referee must already exist on the server, because the form's referrer field is
        // looked up when the form is submitted.
        State.User referee = newMember(newPhone(), PSWD, 1, 2, null);
        State.User u = loggedInMember(PSWD, 99, 1);
        // The controller is kept so that the intent CarSeriesActivity sends back can later be
        // delivered to this same instance with newIntent.
        ActivityController<MyRealActivity> c = Robolectric.buildActivity(MyRealActivity.class).setup();
        MyRealActivity a = c.get();

        // The driving-licence photo: the camera answers with a picture; the stand-in cannot read a
        // licence, so the check fails and the app deletes the uploaded photo.
        a.findViewById(R.id.iv_myreal_drivpic1).performClick();
        // Tapping the licence tile starts the camera for a result; the test takes that intent and
        // answers it itself.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture goes back as the "data" extra, the way a camera returns a thumbnail, so the
        // app's photo handling runs on a real Bitmap.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast("驾驶证验证失败");
        // The record exists once the photo was uploaded, and its image list is empty once the app
        // removed the photo after the failed licence check.
        waitFor(() -> server.state().reals.get(u.id) != null && server.state().reals.get(u.id).images.isEmpty());

        // These two ID numbers differ only in their last digit; the first is refused with the
        // toast below, and the second replaces it in the field.
        typeInto(a, R.id.et_myreal_name, "张三");
        typeInto(a, R.id.et_myreal_card, "410105199003071530");
        a.findViewById(R.id.tv_app_right).performClick();
        waitForToast("身份证无效，不是合法的身份证号码");
        typeInto(a, R.id.et_myreal_card, "410105199003071539");
        a.findViewById(R.id.tv_myreal_sexman).performClick();

        // Brand and series: CarSeriesActivity hands the series back to the singleTask form.
        a.findViewById(R.id.tv_myreal_carbrandseries).performClick();
        CarBrandActivity brands = follow(CarBrandActivity.class);
        ListView lv = brands.findViewById(R.id.lv_carbrand);
        waitFor(() -> lv.getAdapter() != null);
        // Every row whose brand name matches is clicked; there is no break, so this relies on the
        // brand appearing once in the list.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if ("大众".equals(((CarbrandBean) lv.getAdapter().getItem(i)).name)) {
                lv.performItemClick(null, i, i);
            }
        }
        CarSeriesActivity series = follow(CarSeriesActivity.class);
        RecyclerView rv = series.findViewById(R.id.rv_carseries);
        // The series list for the chosen brand has three rows; the second is picked and confirmed
        // with the title-bar button.
        waitFor(() -> rv.getChildCount() == 3);
        rv.getChildAt(1).performClick();
        series.findViewById(R.id.tv_app_right).performClick();
        // The series screen starts MyRealActivity again instead of returning a result.
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyRealActivity.class.getName(), back.getComponent().getClassName());
        // Because the form is singleTask, Robolectric does not route the intent to the running
        // instance, so the test hands it over with newIntent to reach its new-intent handling.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager()
                .getActivityInfo(new ComponentName(app(), MyRealActivity.class), 0).launchMode);
        c.newIntent(back);
        // Brand and series are shown joined by two spaces.
        assertTrue(visibleTexts(a).contains("大众  速腾"));

        assertTrue(visibleTexts(a).contains("豫A")); // the plate prefix shows, so it can be pressed
        a.findViewById(R.id.rb_myreal_carcard).performClick();
        // The plate-prefix popup is used twice, once for the province character and once for the
        // letter, each confirmed separately; the prefix goes from 豫A to 豫B.
        tapInPopup("豫");
        tapInPopup("确定");
        tapInPopup("B");
        tapInPopup("确定");
        typeInto(a, R.id.et_myreal_carnumb, "12345");
        a.findViewById(R.id.tv_myreal_cardate).performClick();
        // The date dialog is confirmed without changing anything, so whatever date it preselects
        // is submitted.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        typeInto(a, R.id.et_myreal_referrer, referee.mobilePhone);
        typeInto(a, R.id.et_myreal_busin, "13937100001");
        run(500);
        // The notice box is ticked before the title-bar submit.
        a.findViewById(R.id.iv_myreal_notice).performClick();
        a.findViewById(R.id.tv_app_right).performClick();

        MyRealSuccessActivity ok = follow(MyRealSuccessActivity.class);
        assertTrue(visibleTexts(ok).contains(Constant.MESSAGE_REALSUCCESS_TITLE));
        // The server's stored record is checked: the corrected ID number, the plate built from the
        // popup prefix and the typed digits, and the series code.
        AgentApi.Real real = server.state().reals.get(u.id);
        assertEquals("410105199003071539", real.idCardNo);
        assertEquals("豫B12345", real.carNo);
        assertEquals("402", real.carModel);
        assertEquals(0, u.identStatus);
        assertEquals(referee.id, u.referee);
        // The manager's phone typed into the form was stored on the user as the manager's name.
        assertEquals("王经理", u.serviceManagerName);
    }

    @Test
    public void myVerificationRecord() throws Exception {
        State.User referee = newMember(newPhone(), PSWD, 1, 2, null);
        // logIn returns the user it was given, so u is both the new member and the logged-in one.
        State.User u = logIn(newMember(newPhone(), PSWD, 99, 1, referee), PSWD);
        // Submitted as the form submits it, then approved.
        MyRealActivity form = startActivity(MyRealActivity.class);
        // A referrer phone with no member behind it makes the call return false and show the
        // toast; the same data with the referee's nickname then succeeds.
        assertFalse(new MyInfoProtocol(form).postMyRealInfoNet(u.id, u.sign, "李四", "2", "410105199208151241",
                "410100", "", "401", "豫A54321", "2020-05-01", "13000000009", ""));
        waitForToast("推荐人不存在");
        assertTrue(new MyInfoProtocol(form).postMyRealInfoNet(u.id, u.sign, "李四", "2", "410105199208151241",
                "410100", "", "401", "豫A54321", "2020-05-01", referee.nickName, ""));
        // Setting the status directly on the server's user approves the record; logging in again
        // lets the app read the new status.
        u.identStatus = 1; // the staff approve it
        logIn(u, PSWD);
        MyRealInfoActivity a = startActivity(MyRealInfoActivity.class);
        waitFor(() -> visibleTexts(a).contains("郑州") && visibleTexts(a).contains("豫A54321") && visibleTexts(a).contains("李四"));
        List<String> texts = visibleTexts(a);
        // The record screen shows the sex as text, the ID masked apart from its first and last
        // four digits, and brand and series names rather than the codes that were sent.
        for (String t : new String[]{"女", "4101**********1241", "大众", "朗逸", "2020-05-01", referee.nickName}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
    }
}
