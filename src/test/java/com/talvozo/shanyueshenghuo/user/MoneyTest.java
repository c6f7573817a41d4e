/*
 * Exercises the money screens for user 1, a master, from the me tab: recharge, buying coins,
 * exchanging coins for balance, withdrawing to Alipay and the bill lists. setUp loads
 * data/user-money.json, opens the tab through MeTabTest.openMeTab and keeps user 1's stub row,
 * which number() reads to check balance and coins after each step. Checkout is reached through
 * payFor, which expects the screen under test to start PayActivity for a result. The worked
 * numbers start from a balance of 120.
 */
package com.talvozo.shanyueshenghuo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.pub.rxbus.RxBus;
import com.talvozo.shanyueshenghuo.pub.rxbus.event.WechatPaySuccessEvent;
import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BalanceActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BillActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.BuyMoneyActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.ExchangeActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.PayActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.WithdrawActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.WithdrawRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** U8 recharge, coins and checkout; U9 exchange; U10 withdraw and its history; U12 bills. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * The activity holding the me tab, opened afresh in setUp for each test.
     */
    private MainActivity main;
    /**
     * User 1's row object in the stub database; later values are read from this same object.
     */
    private JsonObject me;

    @Before
    public void setUp() {
        Screens.server("data/user-money.json");
        main = MeTabTest.openMeTab(1, "小林");
        // Read after the tab opens; number() relies on the database changing this object in place.
        me = StubServer.get().db().find("users", "id", 1);
    }

    private double number(String field) {
        // Gson parses a stored string such as "114" as well as a number; a missing field gives
        // null and throws.
        return me.get(field).getAsDouble();
    }

    private static Activity payFor(Activity parent) {
        // The screen must have started checkout for a result, and checkout is then started from
        // that same intent.
        ShadowActivity.IntentForResult pay = MeScreens.nextForResult(parent);
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        return Screens.start(pay.intent);
    }

    @Test
    public void rechargeNeedsTenYuanAndOnlinePaymentStaysUnpaid() {
        main.findViewById(R.id.user_Recharge2).performClick();
        Activity recharge = Screens.start(MeScreens.next(main, BalanceActivity.class, 1000));
        // An empty amount is refused first, then 5 because a recharge must be above 10; 50 passes.
        recharge.findViewById(R.id.sumbit).performClick();
        assertEquals("哎呀，您忘记填写充值金额了哦", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.edit_money)).setText("5");
        recharge.findViewById(R.id.sumbit).performClick();
        assertEquals("哎呀，充值金额应高于10元哦", ShadowToast.getTextOfLatestToast());
        ((EditText) recharge.findViewById(R.id.edit_money)).setText("50");
        recharge.findViewById(R.id.sumbit).performClick();

        Activity pay = payFor(recharge);
        assertEquals("￥50", ((TextView) pay.findViewById(R.id.money_tv)).getText().toString());
        // The balance option is hidden on a recharge checkout, so only online methods remain.
        assertEquals(View.GONE, pay.findViewById(R.id.balance_layout).getVisibility());
        // Alipay answers unpaid here: the checkout stays open and nothing is paid
        pay.findViewById(R.id.alipay_layout).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"), 5000));
        // The failed attempt still leaves exactly one pay order recorded.
        assertEquals(1, StubServer.get().db().all("pay_orders").size());
        assertTrue(!pay.isFinishing());
        // a WeChat answer arrives as an event: a cancel closes the checkout unpaid
        RxBus.getDefault().post(new WechatPaySuccessEvent("cancel"));
        assertTrue(pay.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        // The balance is still the fixture's 120.
        assertEquals(120, number("balance"), 0.001);
    }

    @Test
    public void coinsBoughtWithTheBalanceThenExchangedBack() {
        main.findViewById(R.id.user_Recharge1).performClick();
        Activity buy = Screens.start(MeScreens.next(main, BuyMoneyActivity.class, 1000));
        // The coin options appear only once they load, so the test waits for the money view before
        // tapping it.
        assertTrue(Screens.waitFor(() -> buy.findViewById(R.id.money) != null, 3000));
        buy.findViewById(R.id.money).performClick();
        Activity pay = payFor(buy);
        pay.findViewById(R.id.balance_layout).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        MeScreens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付");
        assertTrue(Screens.waitFor(pay::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Paying for the coins from the balance takes it from 120 to 114 and leaves 560 coins.
        assertEquals(114, number("balance"), 0.001);
        assertEquals(560, number("coin"), 0.001);

        // the me tab shows the new coins; masters exchange them for balance
        main.findFragment(com.talvozo.shanyueshenghuo.ui.home.fragment.UserFragment.class).http();
        assertTrue(Screens.waitFor(() -> "560".equals(MeTabTest.text(main, R.id.text_num)), 3000));
        main.findViewById(R.id.user_exchagne).performClick();
        Activity exchange = Screens.start(MeScreens.next(main, ExchangeActivity.class, 1000));
        assertEquals("可用金币560个，10金币兑换1元", MeTabTest.text(exchange, R.id.lables));
        ((EditText) exchange.findViewById(R.id.money)).setText("50");
        exchange.findViewById(R.id.sumbit).performClick();
        // 50 coins is below the 100 minimum, 600 is more than the 560 held, and 200 succeeds:
        // coins drop to 360 and the balance rises by 200 / 10 = 20, from 114 to 134.
        assertEquals("哎呀，兑换金币不能少于100个哦", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.money)).setText("600");
        exchange.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ((EditText) exchange.findViewById(R.id.money)).setText("200");
        exchange.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(() -> number("coin") == 360, 3000));
        assertEquals(134, number("balance"), 0.001);
    }

    @Test
    public void withdrawToAlipayIsCheckedKeptAndListed() {
        main.findViewById(R.id.user_withdraw).performClick();
        Activity withdraw = Screens.start(MeScreens.next(main, WithdrawActivity.class, 1000));
        assertEquals("当前可提现余额为120元", MeTabTest.text(withdraw, R.id.balance_label));
        // The payee name comes prefilled with 林.
        assertEquals("林", ((EditText) withdraw.findViewById(R.id.name_et)).getText().toString());
        ((EditText) withdraw.findViewById(R.id.money)).setText("50");
        withdraw.findViewById(R.id.sumbit).performClick();
        // 50 is below the 100 minimum, 200 exceeds the 120 available, and 100 succeeds, finishing
        // the screen and leaving 120 − 100 = 20.
        assertEquals("哎呀，提现金额不能低于100哦", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.money)).setText("200");
        withdraw.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ((EditText) withdraw.findViewById(R.id.money)).setText("100");
        withdraw.findViewById(R.id.sumbit).performClick();
        assertTrue(Screens.waitFor(withdraw::isFinishing, 3000));
        assertEquals(20, number("balance"), 0.001);

        // a pending withdrawal: the me tab opens the history, which lists it
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.withdraw_circle_iv).getVisibility() == View.VISIBLE, 3000));
        main.findViewById(R.id.user_withdraw).performClick();
        Activity record = Screens.start(MeScreens.next(main, WithdrawRecordActivity.class, 1000));
        // The history row shows the Alipay account and the 100 amount.
        assertTrue(Screens.waitFor(() -> Screens.findShown(record.findViewById(R.id.data_rv), "支付宝：13800000001") != null, 3000));
        assertNotNull(Screens.findShown(record.findViewById(R.id.data_rv), "￥100"));
    }

    @Test
    public void billsShowTheMonthOfEachKind() {
        // Two bills of the current month are added, type 1 a recharge and type 2 a coin purchase.
        StubServer.get().db().insert("bills", bill("1", "充值", "+10"));
        StubServer.get().db().insert("bills", bill("2", "购买60金币", "+60"));
        main.findViewById(R.id.balance_bill).performClick();
        Activity bills = Screens.start(MeScreens.next(main, BillActivity.class, 1000));
        assertTrue(Screens.waitFor(() -> Screens.findShown(bills.findViewById(R.id.recyclerview), "充值") != null, 3000));
        // 旧账 is not among the rows this test adds and must not be listed.
        assertNull(Screens.findShown(bills.findViewById(R.id.recyclerview), "旧账"));
        // The type 2 coin purchase stays out of the balance list and appears only in the list
        // opened from coin_bill.
        assertNull(Screens.findShown(bills.findViewById(R.id.recyclerview), "购买60金币"));

        main.findViewById(R.id.coin_bill).performClick();
        Activity coins = Screens.start(MeScreens.next(main, BillActivity.class, 1000));
        assertTrue(Screens.waitFor(() -> Screens.findShown(coins.findViewById(R.id.recyclerview), "购买60金币") != null, 3000));
    }

    private static JsonObject bill(String type, String introduce, String amount) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", "1");
        row.addProperty("type", type);
        row.addProperty("introduce", introduce);
        row.addProperty("pay_type", "balance");
        row.addProperty("amount", amount);
        // created_at is now, in the default time zone and yyyy-MM-dd HH:mm:ss form, so each added
        // bill falls in the current month.
        row.addProperty("created_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        return row;
    }
}
