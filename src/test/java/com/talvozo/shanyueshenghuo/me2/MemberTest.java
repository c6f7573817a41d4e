/*
 * Drives the membership screens against the stub server: picking a plan, paying for it on the pay
 * screen, and checking the user row the server holds afterwards. Each test logs a fixture user in
 * and opens a screen from an explicit intent. It then follows the intent that screen starts into
 * the pay screen. The first test pays from the balance and hands the result back to the membership
 * centre. The second shows that a user with a low balance is offered only online payment and stays
 * unpaid.
 */
package com.talvozo.shanyueshenghuo.me2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvozo.shanyueshenghuo.R;
import com.talvozo.shanyueshenghuo.Screens;
import com.talvozo.shanyueshenghuo.ui.user.activity.MemberInfoActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.PayActivity;
import com.talvozo.shanyueshenghuo.ui.user.activity.UpgradeMemberActivity;
import com.talvozo.shanyueshenghuo.ui.user.bean.PayIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** U13: membership centre and upgrade, paid on the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Before
    public void setUp() {
        // Reloading the fixture before each test means both tests start from the same users rows,
        // so balances spent in one test never reach the other.
        Screens.server("data/me2-member.json");
    }

    /**
     * Looked up again on every call, so each assertion reads the row as it stands after the
     * server's last write.
     */
    private static JsonObject user(int id) {
        return StubServer.get().db().find("users", "id", id);
    }

    @Test
    public void memberCentreSellsThePickedPlanPaidFromTheBalance() {
        Screens.login(1);
        // The centre is given empty avatar and date extras and a display name, and it opens in the
        // non-member state checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class)
                .putExtra("avatar", "").putExtra("name", "小林").putExtra("date", "");
        Activity centre = Screens.start(intent);
        RecyclerView plans = centre.findViewById(R.id.price_rv);
        assertTrue(Ui.rows(plans, 2));
        assertTrue(Ui.texts(centre).contains("非会员"));
        assertEquals("开通会员", ((TextView) centre.findViewById(R.id.pay_btn)).getText().toString());
        // Row 1 is the second of the two plans, and it is the one whose price reaches the pay
        // screen as "80".
        Ui.row(plans, 1).performClick();
        centre.findViewById(R.id.pay_btn).performClick();

        // Waits up to ten seconds for the centre to start its next screen, and returns that intent
        // without running it.
        Intent payStart = Screens.nextStarted(centre, 10000);
        assertEquals(PayActivity.class.getName(), payStart.getComponent().getClassName());
        PayIntent payIntent = (PayIntent) payStart.getSerializableExtra("pay_intent");
        assertEquals("80", payIntent.getPayMoney());
        Activity pay = Screens.start(payStart);
        // Choosing the balance row before pressing pay makes the pay screen ask for confirmation
        // in a dialog, which is answered with its "支付" button.
        pay.findViewById(R.id.balance_layout).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        Ui.pressInDialog("支付");
        // The pay screen finishing is the sign that the server accepted the payment, and only
        // after that are the toast, result code and user row checked.
        assertTrue(Screens.waitFor(pay::isFinishing, 10000));
        assertEquals("支付成功", Ui.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("1", user(1).get("is_member").getAsString());
        // After the 80 plan is bought, the balance must read 20 and the user must be flagged as a
        // member.
        assertEquals(20, user(1).get("balance").getAsDouble(), 0.001);

        // Robolectric does not return the pay screen's result by itself, so the test hands
        // RESULT_OK back, and the centre must then finish.
        shadowOf(centre).receiveResult(payStart, Activity.RESULT_OK, null);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void upgradeNeedsAPlanAndWithoutEnoughBalanceOnlyOnlinePayIsOfferedAndLeavesTheUserUnpaid() {
        Screens.login(2);
        Activity upgrade = Screens.start(new Intent(RuntimeEnvironment.getApplication(), UpgradeMemberActivity.class));
        RecyclerView plans = upgrade.findViewById(R.id.price_rv);
        assertTrue(Ui.rows(plans, 2));
        // Pressing pay before any plan is picked must only toast.
        upgrade.findViewById(R.id.pay_btn).performClick();
        assertEquals("请选择会员套餐", Ui.toast());

        Ui.row(plans, 0).performClick();
        upgrade.findViewById(R.id.pay_btn).performClick();
        Intent payStart = Screens.nextStarted(upgrade, 10000);
        Activity pay = Screens.start(payStart);
        // With user 2's balance of 10, the balance row is hidden, so the Alipay row is the only
        // payment left.
        assertEquals(View.GONE, pay.findViewById(R.id.balance_layout).getVisibility());
        pay.findViewById(R.id.alipay_layout).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        // A new pay_orders row is the sign that the online order reached the server. The pay
        // screen must stay open, and the user must still be a non-member with the balance
        // untouched at 10.
        assertTrue(Screens.waitFor(() -> !StubServer.get().db().all("pay_orders").isEmpty(), 10000));
        assertFalse(pay.isFinishing());
        assertEquals("0", user(2).get("is_member").getAsString());
        assertEquals(10, user(2).get("balance").getAsDouble(), 0.001);
    }
}
