/*
 * Walks the wallet screens starting from MainActivity's wallet button, against the API server that
 * AppTest runs. open follows each started Intent and builds the activity it names with
 * Robolectric. home waits until the seeded balance of 100.00 shows, and service taps the service
 * grid by position to reach each service. Tests type into fields, tap views, and read toasts,
 * dialog rows and texts. Results are handed back by hand with receiveResult so the home screen
 * reloads its balance. call reaches the server directly as account 10001, both for set-up such as
 * extra withdrawals and for checks outside the app.
 */
package com.peldavia.kuailiaoim.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.AppTest;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.MainActivity;
import com.peldavia.kuailiaoim.activity.alipay.ExternalPartner;
import com.peldavia.kuailiaoim.activity.red.RedActivity;
import com.peldavia.kuailiaoim.activity.wallet.*;
import com.peldavia.kuailiaoim.bankcard.MyBankCardActivity;
import com.peldavia.kuailiaoim.configuration.APIConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.ApiServer;

/** The wallet screens, started from the launcher's wallet entry, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTest {

	/** Follows the activity's next start into the screen it must name. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = nextStarted(from);
		// Fails the test if the click opened some other screen than the one expected.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// The activity is built from the started Intent itself, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toastAfterClick(View v) {
		// Resetting first means a toast from an earlier step can't be mistaken for this click's
		// toast; if the click shows none, the result is null.
		ShadowToast.reset();
		v.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	static void tapItem(AdapterView<?> grid, int position) {
		// No row view is passed; only the position and the adapter's item id reach the click
		// listener.
		grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
	}

	static MyRedPagerActivity home() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.wallet_btn).performClick();
		MyRedPagerActivity home = open(main, MyRedPagerActivity.class);
		// The balance loads asynchronously; waiting for the seeded 100.00 ensures later steps
		// start from a loaded screen.
		waitUntil(() -> text(home, R.id.my_money).equals("100.00"));
		return home;
	}

	static <T extends Activity> T service(MyRedPagerActivity home, int id, Class<T> cls) {
		// The grid positions are 0 charge, 1 withdraw, 2 red packet, 3 phone bill and 4 data
		// package, as homeShowsBalanceAndOpensEachService checks.
		tapItem((AdapterView<?>) home.findViewById(R.id.klservice_gridView), id);
		return open(home, cls);
	}

	static Dialog dialogWith(int viewId) {
		// A dialog may appear only after a server reply, and an older dialog may still be the
		// latest one, so the wait also requires the wanted view to be inside it.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null);
		return ShadowDialog.getLatestDialog();
	}

	static void typePayPwd(String pwd) {
		((EditText) dialogWith(R.id.pay_pwd_et).findViewById(R.id.pay_pwd_et)).setText(pwd);
	}

	/** Calls the server directly as the signed-in account (set-up and checks outside the app). */
	String call(String pathAndQuery) throws Exception {
		// "&" is always appended, so pathAndQuery must already hold a "?":
		// "Purse/Purse/getBalance?" becomes ".../getBalance?&_custid=10001".
		URL url = new URL("http://127.0.0.1:" + server.port() + "/" + pathAndQuery + "&_custid=10001");
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void homeShowsBalanceAndOpensEachService() {
		MyRedPagerActivity home = home();
		List<Class<? extends Activity>> screens = List.of(ChargeActivity.class, CashActivity.class,
				RedActivity.class, MobileRechargeActivity.class, FlowRechargeActivity.class);
		// The list index doubles as the grid position of each service.
		for (int id = 0; id < screens.size(); id++) {
			service(home, id, screens.get(id));
		}
		home.findViewById(R.id.title_right_layout).performClick();
		open(home, StatementActivity.class);
		home.findViewById(R.id.my_bankcard).performClick();
		assertEquals("我的银行卡", text(open(home, MyBankCardActivity.class), R.id.title_textview));
	}

	@Test
	public void chargeFormatsChecksAndOpensThePayment() {
		ChargeActivity charge = service(home(), 0, ChargeActivity.class);
		EditText amount = charge.findViewById(R.id.amout_et);
		// The amount field rewrites its own input: a third decimal is cut (12.345 to 12.34), a
		// lone dot becomes "0.", and "05" collapses to "0".
		for (String[] c : new String[][] { { "12.345", "12.34" }, { ".", "0." }, { "05", "0" } }) {
			amount.setText(c[0]);
			assertEquals(c[1], amount.getText().toString());
		}
		View next = charge.findViewById(R.id.next_btn);
		// The checks run in this order: an empty amount first, then a missing payment method, and
		// a zero amount is refused even once Alipay is chosen.
		amount.setText("");
		assertEquals("请输入充值金额", toastAfterClick(next));
		amount.setText("20");
		assertEquals("请选择充值方式", toastAfterClick(next));
		charge.findViewById(R.id.alipay).performClick();
		amount.setText("0");
		assertEquals("请输入充值金额", toastAfterClick(next));

		amount.setText("20");
		next.performClick();
		ExternalPartner alipay = open(charge, ExternalPartner.class);
		assertEquals("钱包充值", text(alipay, R.id.subject_tv));
		assertEquals("金额：20.00 元", text(alipay, R.id.total_fee_tv));
		assertEquals("暂不支持支付宝支付，订单未支付", toastAfterClick(alipay.findViewById(R.id.pay_btn)));
		// The refused payment leaves the charge screen open.
		assertFalse(charge.isFinishing());

		charge.findViewById(R.id.unionpay).performClick();
		next.performClick();
		ChargeWebActivity web = open(charge, ChargeWebActivity.class);
		String url = web.getIntent().getStringExtra("url");
		// The UnionPay route opens a web page at postCharge with an order number starting with P,
		// the amount and the account, and the WebView must load exactly that URL.
		assertTrue(url, url.startsWith(APIConfiguration.getBaseUrl() + "Purse/Purse/postCharge?out_trade_no=P") && url.contains("&amount=20&custid=10001&code="));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void withdrawRefusesWrongPasswordThenLowersBalance() {
		// Checks that the pay password is not in the request URL before driving the screen.
		assertFalse(new CashInvokItem("10", "123456").GetUrl().contains("123456"));
		MyRedPagerActivity home = home();
		CashActivity cash = service(home, 1, CashActivity.class);
		assertEquals("可提现余额：100.00 元", text(cash, R.id.balance_tv));
		EditText amount = cash.findViewById(R.id.cash_amount_et), pwd = cash.findViewById(R.id.cash_pwd_et);
		View submit = cash.findViewById(R.id.cash_btn);
		pwd.setText("654321");
		assertEquals("请输入提现金额", toastAfterClick(submit));
		amount.setText("10");
		submit.performClick();
		// The wrong-password toast comes from the server reply, so the test waits for it; the
		// screen must stay open.
		waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cash.isFinishing());
		pwd.setText("123456");
		submit.performClick();
		waitUntil(cash::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());
		// Robolectric does not pass the result back on its own; once the test hands it over, home
		// reloads and shows 100.00 − 10 = 90.00.
		shadowOf(home).receiveResult(cash.getIntent(), Activity.RESULT_OK, null);
		waitUntil(() -> text(home, R.id.my_money).equals("90.00"));
	}

	@Test
	public void phoneBillChecksNumberAndPaysAfterPassword() {
		assertFalse(new MobileRechargeInvokItem("13800000001", 10, "123456").GetUrl().contains("123456"));
		MyRedPagerActivity home = home();
		MobileRechargeActivity mobile = service(home, 3, MobileRechargeActivity.class);
		EditText phone = mobile.findViewById(R.id.amout_et);
		phone.setText("138");
		// A short number is refused at once, while an 11-digit number needs a carrier lookup on
		// the server, hence the waits.
		assertEquals("请输入正确的11位手机号码", text(mobile, R.id.error_tv));
		phone.setText("12345678901");
		waitUntil(() -> text(mobile, R.id.error_tv).equals("无法识别该号码的运营商"));
		phone.setText("13800000001");
		waitUntil(() -> text(mobile, R.id.error_tv).equals("中国移动"));

		// Grid position 1 is the 10-yuan amount, as the detail screen's "¥10" shows.
		tapItem((AdapterView<?>) mobile.findViewById(R.id.mobile_recharge_gd), 1);
		typePayPwd("123456");
		MobileRechargeDetailActivity detail = open(mobile, MobileRechargeDetailActivity.class);
		assertEquals("13800000001", text(detail, R.id.cash_crad_tv));
		assertEquals("¥10", text(detail, R.id.cash_amount_tv));
		detail.findViewById(R.id.submit_btn).performClick();
		// The results are passed back up by hand: the detail screen's result finishes the
		// phone-bill screen, whose result makes home reload to 90.00.
		shadowOf(mobile).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		assertTrue(mobile.isFinishing());
		shadowOf(home).receiveResult(mobile.getIntent(), shadowOf(mobile).getResultCode(), null);
		waitUntil(() -> text(home, R.id.my_money).equals("90.00"));
	}

	@Test
	public void dataPackageBoughtFromTheDialog() throws Exception {
		assertFalse(new FlowRechargeInvokItem("13800000001", 10.0, "123456", 101).GetUrl().contains("123456"));
		FlowRechargeActivity flow = service(home(), 4, FlowRechargeActivity.class);
		EditText phone = flow.findViewById(R.id.amout_et);
		phone.setText("13800000001");
		flow.findViewById(R.id.next_btn).performClick();
		ViewGroup list = dialogWith(R.id.dialog_list).findViewById(R.id.dialog_list);
		// edited after the check: the packages offered are still paid for the number they were offered for
		phone.setText("13000000003");
		assertEquals(3, list.getChildCount());
		TextView first = (TextView) list.getChildAt(0);
		// The row text joins the package description and its price.
		assertEquals("省内流量100M即时生效,当月有效¥ 10.0", first.getText().toString());
		first.performClick();
		typePayPwd("123456");
		MobileRechargeDetailActivity detail = open(flow, MobileRechargeDetailActivity.class);
		assertEquals("13800000001", text(detail, R.id.cash_crad_tv));
		assertEquals("¥10.0 100M", text(detail, R.id.cash_amount_tv));
		// The balance is read straight from the server: 100.00 − 10.0 = 90.00.
		JSONObject balance = new JSONObject(call("Purse/Purse/getBalance?")).getJSONObject("data");
		assertEquals("90.00", balance.getString("balance"));
	}

	/** 2 seeded records + 11 withdrawals = 13: a full page and one more. */
	void addRecords() throws Exception {
		for (int i = 0; i < 11; i++) {
			// Each withdrawal of 0.01 with the right password adds one record.
			call("Purse/Purse/cash?amount=0.01&paypassword=123456");
		}
	}

	/** The statement opened from the wallet home over 13 records, showing its first page. */
	StatementActivity statement() throws Exception {
		MyRedPagerActivity home = home();
		addRecords();
		home.findViewById(R.id.title_right_layout).performClick();
		StatementActivity statement = open(home, StatementActivity.class);
		// The first page holds 12 of the 13 records; rows leaves out the header and the footer.
		waitUntil(() -> rows(statement.findViewById(R.id.discover_listview)) == 12);
		return statement;
	}

	static TextView footer(ListView list) {
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void statementPagesFiltersBySubjectAndOpensABill() throws Exception {
		StatementActivity statement = statement();
		ListView list = statement.findViewById(R.id.discover_listview);
		TextView footer = footer(list);
		assertEquals("加载更多", footer.getText().toString());
		footer.performClick();
		// After the second page all 13 rows are shown and the footer reads load-more again; the
		// next click finds nothing and switches the footer to no-more.
		waitUntil(() -> rows(list) == 13 && footer.getText().toString().equals("加载更多"));
		footer.performClick();
		waitUntil(() -> footer.getText().toString().equals("没有更多了"));
		assertEquals(13, rows(list));

		statement.findViewById(R.id.title_right_layout).performClick();
		ViewGroup subjects = dialogWith(R.id.dialog_list).findViewById(R.id.dialog_list);
		// Index 1 of the subject dialog is the red-packet subject, and filtering on it leaves one
		// record.
		TextView red = (TextView) subjects.getChildAt(1);
		assertEquals("红包", red.getText().toString());
		red.performClick();
		waitUntil(() -> rows(list) == 1);
		tapItem(list, 1); // position 0 is the refresh header
		BillDetailActivity bill = open(statement, BillDetailActivity.class);
		// The bill number must read T, eight digits, then 000002.
		assertTrue(text(bill, R.id.turnoverid_tv), text(bill, R.id.turnoverid_tv).matches("交易单号：T\\d{8}000002"));
	}

	@Test
	public void statementLoadMoreRetriesThePageThatFailed() throws Exception {
		ListView list = statement().findViewById(R.id.discover_listview);
		TextView footer = footer(list);
		int port = server.port();
		// With the server stopped, load-more fails, and the footer must return to load-more
		// instead of claiming that nothing is left.
		server.stop();
		footer.performClick();
		waitUntil(() -> footer.getText().toString().equals("加载更多"));
		server = ApiServer.start(port); // a fresh server: its records are added again
		// The new server starts with only its seeded records, so the 11 withdrawals are added
		// again to get back to 13.
		addRecords();
		footer.performClick();
		// Either condition ends the wait so a wrong outcome doesn't hang the test; 13 rows prove
		// the failed second page was requested again rather than skipped.
		waitUntil(() -> rows(list) == 13 || footer.getText().toString().equals("没有更多了"));
		assertEquals(13, rows(list));
	}

	static int rows(ListView list) {
		// Subtracts the refresh header and the load-more footer; a list without an adapter counts
		// as 0 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}
}
