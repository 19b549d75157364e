/*
 * Covers points jobs P4 to P6: managing delivery addresses, viewing points balance and history,
 * and exchanging points for coins. Members come from PointsBase.member with a starting score.
 * Screens are built with ActivityController, so pause().resume() can stand for returning to them.
 * Address changes are checked by reading the list back through AddressProtocol, and points changes
 * by the member's score and coin fields.
 */
package com.sylerex.henancxt.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.my.AddressActivity;
import com.sylerex.henancxt.app.my.AddressMakeActivity;
import com.sylerex.henancxt.app.my.AddressSelectActivity;
import com.sylerex.henancxt.app.my.IntActivity;
import com.sylerex.henancxt.app.my.IntChangeActivity;
import com.sylerex.henancxt.app.my.IntRecordActivity;
import com.sylerex.henancxt.bean.AddressBean;
import com.sylerex.henancxt.protocol.AddressProtocol;
import com.sylerex.henancxt.protocol.PointsProtocol;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.State;

/** Jobs P4-P6: delivery addresses, points balance and history, points for coins. */
public class AccountPointsTest extends PointsBase {

    /** The member's addresses as the app reads them (AddressProtocol): name, region, default flag. */
    private static List<String> addresses(State.User u) {
        // Formats each address as "name region isDefault", for example "张三 410105 0", in the order
        // the server returns them.
        List<String> list = new ArrayList<>();
        for (AddressBean a : new AddressProtocol(app()).getAddressListNet(u.id, u.sign, "", "0", "0")) {
            list.add(a.name + " " + a.region + " " + a.isDefault);
        }
        return list;
    }

    private static AddressMakeActivity fill(String name, String phone, String detail) throws Exception {
        // Follows the AddressMakeActivity just started and types name, phone and street; the
        // region is chosen separately with pickCounty.
        AddressMakeActivity make = follow(AddressMakeActivity.class);
        typeInto(make, R.id.et_addressmake_people, name);
        typeInto(make, R.id.et_addressmake_phone, phone);
        typeInto(make, R.id.et_addressmake_address, detail);
        return make;
    }

    /** Picks province, city and county in the region popup (the first province and city are shown). */
    private static void pickCounty(AddressMakeActivity make, int county) throws Exception {
        // Reads the private field threeList by reflection and waits until it is set before the
        // region popup is opened.
        java.lang.reflect.Field f = AddressMakeActivity.class.getDeclaredField("threeList");
        f.setAccessible(true);
        waitFor(() -> {
            try {
                return f.get(make) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        make.findViewById(R.id.tv_addressmake_city).performClick();
        ListView counties = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_home_popwin3);
        // Position and id are both the county index and the view is null. Index 1 gives "河南省 郑州市
        // 金水区" (410105) and index 0 gives 中原区 (410102).
        counties.performItemClick(null, county, county);
    }

    /**
     * Adds two addresses, edits one, changes the default, deletes, picks an address, and deletes
     * from the manager opened by the picker.
     */
    @Test
    public void p4_addEditDefaultDeleteAndPickAddresses() throws Exception {
        State.User u = member(1, 0);
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class,
                new Intent(app(), AddressActivity.class).putExtra("addressType", 1)).setup();
        AddressActivity list = c.get();
        list.findViewById(R.id.rb_address_ok).performClick();
        AddressMakeActivity make = fill("张三", "13911112222", "花园路8号");
        make.findViewById(R.id.tv_app_right).performClick();
        // Saving before a region is chosen is refused with a toast, and the screen stays open.
        waitForToast("请选择所在地区");
        pickCounty(make, 1);
        waitForTexts(make, "河南省 郑州市 金水区");
        make.findViewById(R.id.tv_app_right).performClick();
        waitForToast("添加成功");
        waitFor(make::isFinishing);

        list.findViewById(R.id.rb_address_ok).performClick();
        make = fill("李四", "13933334444", "建设路1号");
        pickCounty(make, 0);
        // Marking 李四 as the default leaves 张三 at 0, so at most one address holds the flag.
        make.findViewById(R.id.tv_addressmake_default).performClick();
        make.findViewById(R.id.tv_app_right).performClick();
        waitForToast("添加成功");
        assertEquals(Arrays.asList("李四 410102 1", "张三 410105 0"), addresses(u));

        // Pausing and resuming returns to the list, which is then expected to show the new rows.
        c.pause().resume();
        RecyclerView rv = list.findViewById(R.id.rv_address);
        waitFor(() -> visibleTexts(rv).containsAll(Arrays.asList("李四", "河南省 郑州市 中原区 建设路1号", "张三")));
        // Row 1 is 张三; the edit screen opens with the title "编辑地址" and the stored region.
        row(rv, 1).findViewById(R.id.tv_address_item_edit).performClick();
        make = follow(AddressMakeActivity.class);
        waitForTexts(make, "编辑地址", "河南省 郑州市 金水区");
        typeInto(make, R.id.et_addressmake_people, "张三丰");
        make.findViewById(R.id.tv_app_right).performClick();
        waitForToast("修改成功");
        assertEquals(Arrays.asList("李四 410102 1", "张三丰 410105 0"), addresses(u));

        c.pause().resume();
        waitFor(() -> visibleTexts(rv).contains("张三丰"));
        row(rv, 1).findViewById(R.id.tv_address_item_defalut).performClick();
        waitForToast("设置默认成功");
        assertEquals(Arrays.asList("李四 410102 0", "张三丰 410105 1"), addresses(u));
        // With 张三丰 as default the list puts him first, so row 1 is now 李四, who is deleted next.
        waitFor(() -> visibleTexts(rv).get(0).equals("张三丰"));
        row(rv, 1).findViewById(R.id.tv_address_item_delete).performClick();
        waitForToast("删除成功");
        assertEquals(Arrays.asList("张三丰 410105 1"), addresses(u));

        AddressSelectActivity pick = startActivity(AddressSelectActivity.class, new Intent());
        tapRow(pick.findViewById(R.id.rv_addressselect), 0);
        // Tapping the only address sets result code 2940 and returns it as an AddressBean extra.
        assertEquals(2940, shadowOf(pick).getResultCode());
        assertEquals("张三丰", ((AddressBean) shadowOf(pick).getResultIntent().getSerializableExtra("AddressBean")).name);

        // A delete in the manager opened from the picker (管理) reloads the picker.
        new AddressProtocol(app()).postNewAddressNet(u.id, u.sign, "王五", "13955556666", "410105", "{河南省 郑州市 金水区}农业路2号", 0);
        ActivityController<AddressSelectActivity> p = Robolectric.buildActivity(AddressSelectActivity.class, new Intent()).setup();
        RecyclerView offered = p.get().findViewById(R.id.rv_addressselect);
        waitFor(() -> visibleTexts(offered).contains("王五"));
        p.get().findViewById(R.id.tv_app_right).performClick();
        RecyclerView managed = follow(AddressActivity.class).findViewById(R.id.rv_address);
        waitFor(() -> visibleTexts(managed).contains("王五"));
        // In the manager, the default 张三丰 is row 0, so row 1 is 王五.
        row(managed, 1).findViewById(R.id.tv_address_item_delete).performClick();
        waitForToast("删除成功");
        p.pause().resume(); // back in the picker
        waitFor(() -> visibleTexts(offered).contains("张三丰") && !visibleTexts(offered).contains("王五"));
    }

    @Test
    public void p5_pointsBalanceAndHistory() throws Exception {
        State.User u = member(1, 500);
        // Spends 300 of the 500 points through a points order, leaving a balance of 200.
        new PointsProtocol(app()).postPointsOrderOKNet(u.id, u.sign, "1", "", "1", "", "", "300", "0.0", "", "g2,1");
        // Waits until the configuration and the member's points are stored in preferences before
        // IntActivity is opened.
        main(4, u);
        IntActivity a = startActivity(IntActivity.class, new Intent());
        waitForTexts(a, "200", "-300积分", "积分兑换", "+500积分", "签到");
        a.findViewById(R.id.tv_app_right).performClick();
        IntRecordActivity records = follow(IntRecordActivity.class);
        waitForTexts(records, "200", "500", "300");
        RecyclerView rv = records.findViewById(R.id.rv_intrecord);
        waitFor(() -> visibleTexts(rv).containsAll(Arrays.asList("-300积分", "+500积分")));
        // numb3 filters to spending only and numb2 to earnings only, each shown by one entry
        // present and the other absent.
        records.findViewById(R.id.ll_intrecord_numb3).performClick();
        waitFor(() -> visibleTexts(rv).contains("-300积分") && !visibleTexts(rv).contains("+500积分"));
        records.findViewById(R.id.ll_intrecord_numb2).performClick();
        waitFor(() -> visibleTexts(rv).contains("+500积分") && !visibleTexts(rv).contains("-300积分"));
    }

    @Test
    public void p6_exchangePointsForCoinsAtTheConfiguredRatio() throws Exception {
        State.User u = member(1, 1000);
        main(4, u);
        ActivityController<IntActivity> c = Robolectric.buildActivity(IntActivity.class,
                new Intent(app(), IntActivity.class)).setup();
        c.get().findViewById(R.id.tv_int_change).performClick();
        IntChangeActivity change = follow(IntChangeActivity.class);
        // With 1000 points the screen offers at most 1000 coins. Asking for 1200 is refused as
        // 积分不足, and 300 coins costs 300 points.
        waitForTexts(change, "1000", "最多可兑换1000个爱心币");
        typeInto(change, R.id.et_intchange_changeaxb, "1200");
        change.findViewById(R.id.rb_intchange_ok).performClick();
        waitForToast("积分不足");
        typeInto(change, R.id.et_intchange_changeaxb, "300");
        waitForTexts(change, "需要300积分");
        change.findViewById(R.id.rb_intchange_ok).performClick();
        waitForToast("兑换成功");
        waitFor(change::isFinishing);
        // After the exchange the server has 1000 − 300 = 700 points and 300 coins for the member.
        assertEquals(700, (int) u.score);
        assertEquals(300, (int) u.coin);
        c.pause().resume();
        waitForTexts(c.get(), "700");
    }
}
