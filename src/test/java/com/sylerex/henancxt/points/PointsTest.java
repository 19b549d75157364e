/*
 * Drives the points mall through the app's screens and checks the outcome both on screen and in
 * the server's state. Most tests make a member with a starting score, move between pages by
 * clicking views and following the activity that starts, and then compare visible texts, the
 * member's score, and the order's status and money. Goods g1 to g4 are opened by id, and their
 * names and point prices come from the server's data. Every direct change to server state here is
 * made inside a synchronized block on server.state().
 */
package com.sylerex.henancxt.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.app.MainActivity;
import com.sylerex.henancxt.app.my.AddressSelectActivity;
import com.sylerex.henancxt.app.my.PayTypeActivity;
import com.sylerex.henancxt.app.point.PointDetailsActivity;
import com.sylerex.henancxt.app.point.PointNewGoodActivity;
import com.sylerex.henancxt.app.point.PointOrderDetailsActivity;
import com.sylerex.henancxt.app.point.PointOrderOKActivity;
import com.sylerex.henancxt.app.point.PointRecordActivity;
import com.sylerex.henancxt.app.point.SelfPickActivity;
import com.sylerex.henancxt.protocol.AddressProtocol;
import com.sylerex.henancxt.protocol.PointsProtocol;

import org.junit.Test;

import java.util.Arrays;

import server.State;

/** Jobs P1-P3: the points mall, exchanging a good, points orders. */
public class PointsTest extends PointsBase {

    @Test
    public void p1_browseTheMallByVipLevelSortAndScore() throws Exception {
        // The header must show this starting score of 1500.
        State.User u = member(1, 1500);
        MainActivity m = main(2, u);
        waitForTexts(m, "1500积分");
        // Each good shows as two texts, a name and a point price, so the 8 texts awaited below are
        // four goods.
        RecyclerView vip = m.findViewById(R.id.rv_point_vip), news = m.findViewById(R.id.rv_point_new);
        // The lists fill only after their data arrives, so asserting straight away could see an
        // empty list.
        waitFor(() -> visibleTexts(news).size() == 8);
        assertEquals(Arrays.asList("高清行车记录仪", "5000"), visibleTexts(vip));
        assertEquals(Arrays.asList("保温杯", "1200", "车载手机支架", "800", "精致洗车券", "200", "玻璃水2L", "300"), visibleTexts(news));

        m.findViewById(R.id.tv_point_newmore).performClick();
        PointNewGoodActivity all = follow(PointNewGoodActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_vipgood);
        waitFor(() -> visibleTexts(list).size() == 8);
        all.findViewById(R.id.ll_vipgood_all).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        RecyclerView sorts = pop.getContentView().findViewById(R.id.rv_poppoint);
        waitFor(() -> visibleTexts(sorts).equals(Arrays.asList("全部", "汽车用品", "生活日用", "服务卡券")));
        // Row 1 is the second category. It leaves two of the four goods, at 800 and 300.
        tapRow(sorts, 1);
        waitFor(() -> visibleTexts(list).equals(Arrays.asList("车载手机支架", "800", "玻璃水2L", "300")));
        // The first tap on the ranking header sorts by points ascending, so 300 comes before 800.
        all.findViewById(R.id.ll_vipgood_rank).performClick();
        waitFor(() -> visibleTexts(list).equals(Arrays.asList("玻璃水2L", "300", "车载手机支架", "800")));
        // A second tap reverses the order to 800 before 300, and the category filter still
        // applies.
        all.findViewById(R.id.ll_vipgood_rank).performClick();
        waitFor(() -> visibleTexts(list).equals(Arrays.asList("车载手机支架", "800", "玻璃水2L", "300")));
    }

    @Test
    public void p2_exchangeForSelfPickAndSeeThePointsFallAndTheOrderListed() throws Exception {
        // 2000 points covers the 800-point phone holder and leaves the 1200 asserted below.
        State.User u = member(1, 2000);
        MainActivity m = main(2, u);
        RecyclerView news = m.findViewById(R.id.rv_point_new);
        // Row 1 of the new goods is the phone holder, which is g1, reopened by id further down.
        tapRow(news, 1);
        PointDetailsActivity d = follow(PointDetailsActivity.class);
        waitForTexts(d, "车载手机支架", "运费：¥8.00", "立即兑换");
        // Reads the stock before exchanging. The text is 库存： followed by the count, and
        // substring(3) drops that three-character prefix, so 库存：25 gives 25.
        int stock = Integer.parseInt(visibleTexts(d).stream().filter(t -> t.startsWith("库存：")).findFirst().get().substring(3));
        d.findViewById(R.id.rb_pointdetails_ok).performClick();

        PointOrderOKActivity ok = follow(PointOrderOKActivity.class);
        waitForTexts(ok, "请选择地址"); // the site field shows, so it can be tapped
        // Confirming before a pick-up site is chosen is refused with a toast.
        ok.findViewById(R.id.rb_pointorderok_ok).performClick();
        waitForToast("请选择地址");
        ok.findViewById(R.id.tv_pointorderok_address).performClick();
        SelfPickActivity pick = follow(SelfPickActivity.class);
        tapRow(pick.findViewById(R.id.rv_selfpick), 0);
        // handBackResult returns the picked site to the order page, which then shows its name and
        // address.
        handBackResult(ok, pick);
        waitForTexts(ok, "520郑州服务站", "详细地址： 郑州市金水区花园路38号");
        ok.findViewById(R.id.rb_pointorderok_ok).performClick();

        PointOrderDetailsActivity details = follow(PointOrderDetailsActivity.class);
        // A self-pick exchange has no payment step, so the next page is the placed order's
        // details.
        waitForTexts(details, "下单成功", "车载手机支架", "800 积分", "520郑州服务站 郑州市金水区花园路38号", "待确认");
        String code = details.getIntent().getStringExtra("orderCode");
        leaveBeforeReply(PointOrderDetailsActivity.class, details.getIntent()); // no crash when the details come late
        // 2000 - 800 = 1200, so the points are taken as soon as the order is placed.
        assertEquals(1200, (int) u.score);
        // Status 2 with money 0 means nothing is left to pay. Compare status 0 with money 18 for
        // the posted exchange.
        assertEquals(2, status(code));
        assertEquals(0, order(code).money, 0);
        d = startActivity(PointDetailsActivity.class, new Intent().putExtra("goodID", "g1"));
        // Reopened, g1 shows one fewer in stock, so the exchange also takes one from the good's
        // stock.
        waitForTexts(d, "库存：" + (stock - 1));

        m.findViewById(R.id.tv_point_record).performClick();
        PointRecordActivity records = follow(PointRecordActivity.class);
        waitForTexts(records, "车载手机支架", "已支付", "800");
    }

    @Test
    public void p2_postedExchangePaysPostageByWeight() throws Exception {
        State.User u = member(1, 2000);
        // Adds one address for the member, so the address picker has a row 0 to tap.
        new AddressProtocol(app()).postNewAddressNet(u.id, u.sign, "李四", "13912345678", "410105", "{河南省 郑州市 金水区}文化路1号", 1);
        main(2, u);
        PointDetailsActivity d = startActivity(PointDetailsActivity.class, new Intent().putExtra("goodID", "g2"));
        // At quantity 1, g2 costs 300 points and ¥14.00 postage.
        waitForTexts(d, "玻璃水2L", "运费：¥14.00");
        ((ViewGroup) d.findViewById(R.id.nb_pointdetails_goodnumb)).getChildAt(2).performClick();
        // Child 2 of the number picker raises the count to 2. Points double to 600, while postage
        // only goes from ¥14.00 to ¥18.00.
        waitForTexts(d, "600", "运费：¥18.00", "立即兑换");
        d.findViewById(R.id.rb_pointdetails_ok).performClick();

        PointOrderOKActivity ok = follow(PointOrderOKActivity.class);
        ok.findViewById(R.id.tv_pointorderok_send).performClick();
        waitForTexts(ok, "运费:¥18.00", "总积分:600");
        ok.findViewById(R.id.tv_pointorderok_address).performClick();
        AddressSelectActivity pick = follow(AddressSelectActivity.class);
        tapRow(pick.findViewById(R.id.rv_addressselect), 0);
        handBackResult(ok, pick);
        // The address shows as stored, but with the braces around province, city and district
        // removed.
        waitForTexts(ok, "收件人：李四", "河南省 郑州市 金水区 文化路1号");
        ok.findViewById(R.id.rb_pointorderok_ok).performClick();

        // Because there is postage to pay, confirming leads to the payment page with orderType 3.
        PayTypeActivity pay = follow(PayTypeActivity.class);
        assertEquals(3, pay.getIntent().getIntExtra("orderType", 0));
        waitForTexts(pay, "¥18.00");
        String code = pay.getIntent().getStringExtra("orderCode");
        // The points are taken before the postage is paid: 2000 - 600 = 1400. The order meanwhile
        // holds 18 at status 0.
        assertEquals(1400, (int) u.score);
        assertEquals(18, order(code).money, 0);
        assertEquals(0, status(code));
        // Paying the postage (PAY_CXTMENT or an outside payment) runs the order's onPaid.
        synchronized (server.state()) {
            // Calls the order's payment callback under the state's lock.
            order(code).onPaid.run();
        }
        // After onPaid the posted order reaches status 2, which a self-pick order gets at once.
        assertEquals(2, status(code));
    }

    @Test
    public void p2_tooFewPointsOrNotVipIsRefused() throws Exception {
        // 1000 points is below the 1200-point cup but above the 800-point holder. So one page
        // refuses at once, and the other is refused only at the server.
        State.User u = member(1, 1000);
        main(2, u);
        PointDetailsActivity vip = startActivity(PointDetailsActivity.class, new Intent().putExtra("goodID", "g4"));
        // For this member, g4 offers opening VIP instead of the exchange.
        waitForTexts(vip, "高清行车记录仪", "开通VIP");
        PointDetailsActivity cup = startActivity(PointDetailsActivity.class, new Intent().putExtra("goodID", "g3"));
        waitForTexts(cup, "保温杯", "您的积分不足");
        // The button is disabled, not just relabelled, so no tap can start the exchange.
        assertFalse(cup.findViewById(R.id.rb_pointdetails_ok).isEnabled());

        // Points spent elsewhere after the page opened: the server refuses the exchange.
        PointDetailsActivity d = startActivity(PointDetailsActivity.class, new Intent().putExtra("goodID", "g1"));
        waitForTexts(d, "立即兑换");
        synchronized (server.state()) {
            // Spends 500 points on the server after the page has shown its exchange button. That
            // leaves 500, less than the 800 needed.
            server.state().change(u, "score", -500, "5", "兑换");
        }
        d.findViewById(R.id.rb_pointdetails_ok).performClick();
        PointOrderOKActivity ok = follow(PointOrderOKActivity.class);
        ok.findViewById(R.id.tv_pointorderok_address).performClick();
        SelfPickActivity pick = follow(SelfPickActivity.class);
        tapRow(pick.findViewById(R.id.rv_selfpick), 0);
        handBackResult(ok, pick);
        ok.findViewById(R.id.rb_pointorderok_ok).performClick();
        // The server refuses when the order is placed, and the score stays at 500.
        waitForToast("您的积分不足");
        assertEquals(500, (int) u.score);
    }

    @Test
    public void p2_memberUnderReviewCannotExchangeWhateverTheCount() throws Exception {
        // This member is given 2000 points, so the points are not what blocks the exchange below.
        State.User u = newMember(newPhone(), PSWD, 0, 1, null);
        synchronized (server.state()) {
            server.state().change(u, "score", 2000, "1", "签到");
        }
        logIn(u, PSWD);
        writePref("SelectRegion", u.region);
        writePref("IsFirstApp", false);
        main(2, u);
        PointDetailsActivity d = startActivity(PointDetailsActivity.class, new Intent().putExtra("goodID", "g1"));
        waitForTexts(d, "车载手机支架", "认证中");
        ((ViewGroup) d.findViewById(R.id.nb_pointdetails_goodnumb)).getChildAt(2).performClick();
        // Raising the count to 2 makes 1600 points, still within 2000. The button stays disabled
        // and labelled 认证中 whatever the count.
        waitForTexts(d, "1600");
        assertEquals("认证中", textOf(d, R.id.rb_pointdetails_ok));
        assertFalse(d.findViewById(R.id.rb_pointdetails_ok).isEnabled());
    }

    @Test
    public void p3_cancelAnUnpaidOrderReturnsThePointsThenConfirmAndDelete() throws Exception {
        // 3000 points pays for both orders placed below, 300 for g2 and 1200 for g3, leaving 1500.
        State.User u = member(1, 3000);
        AddressProtocol addresses = new AddressProtocol(app());
        addresses.postNewAddressNet(u.id, u.sign, "王五", "13900001111", "410102", "{河南省 郑州市 中原区}建设路9号", 1);
        String addressId = addresses.getAddressListNet(u.id, u.sign, "", "0", "0").get(0).id;
        PointsProtocol points = new PointsProtocol(app());
        // This order carries an address and 14.0 postage and stays unpaid. The next one has no
        // postage and is paid at once.
        String posted = points.postPointsOrderOKNet(u.id, u.sign, "2", "", "", "", addressId, "300", "14.0", "", "g2,1").orderNo;
        String picked = points.postPointsOrderOKNet(u.id, u.sign, "1", "", "1", "", "", "1200", "0.0", "", "g3,1").orderNo;
        assertEquals(1500, (int) u.score);

        PointRecordActivity records = startActivity(PointRecordActivity.class, new Intent());
        RecyclerView rv = records.findViewById(R.id.rv_pointrecord);
        waitFor(() -> visibleTexts(rv).containsAll(Arrays.asList("保温杯", "已支付", "玻璃水2L", "待支付")));
        // Row 1 is the order that is still waiting for its postage.
        tapRow(rv, 1);
        PointOrderDetailsActivity unpaid = follow(PointOrderDetailsActivity.class);
        waitForTexts(unpaid, "等待买家付款", "王五  13900001111", "¥: 14.00", "取消订单", "付款");
        unpaid.findViewById(R.id.rb_pointorderdetails_butt2).performClick();
        PayTypeActivity pay = follow(PayTypeActivity.class);
        // Paying from the order details sends orderType 4 with the 14.0 postage, whereas paying
        // straight after ordering sends 3.
        assertEquals(4, pay.getIntent().getIntExtra("orderType", 0));
        assertEquals(14.0, pay.getIntent().getDoubleExtra("orderMoney", 0), 0);
        // The payment page was opened but not used, so the order can still be cancelled.
        unpaid.findViewById(R.id.rb_pointorderdetails_butt1).performClick();
        confirmDialog();
        waitForToast("取消成功");
        // Cancelling returns the 300 points (1500 + 300 = 1800) and moves the order to status -1.
        assertEquals(1800, (int) u.score);
        assertEquals(-1, status(posted));
        handBackResult(records, unpaid);

        tapRow(rv, 0);
        PointOrderDetailsActivity toPick = follow(PointOrderDetailsActivity.class);
        waitForTexts(toPick, "下单成功", "待确认");
        toPick.findViewById(R.id.rb_pointorderdetails_butt2).performClick();
        confirmDialog();
        waitForToast("确认成功");
        // Confirming the self-pick order moves it to status 1, and the list then shows it as
        // completed.
        assertEquals(1, status(picked));
        handBackResult(records, toPick);
        waitFor(() -> visibleTexts(rv).contains("已完成"));

        tapRow(rv, 0);
        PointOrderDetailsActivity done = follow(PointOrderDetailsActivity.class);
        waitForTexts(done, "订单完成", "删除订单");
        done.findViewById(R.id.rb_pointorderdetails_butt2).performClick();
        confirmDialog();
        waitForToast("删除成功");
        // Deleting removes the order from the server entirely, so order(picked) is null.
        assertNull(order(picked));
        waitFor(done::isFinishing);
    }
}
