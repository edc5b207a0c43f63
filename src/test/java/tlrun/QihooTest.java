/*
 * Tests of the 360 flow through the console and direct calls: sign-in, exchange of an
 * authorization code, purchases with and without payment, token age arithmetic and order
 * verification. Some drive a particular outcome through ContainerActivity's static flags and
 * PAID_ORDERS or through QHMain's fields, one read by reflection.
 */
package tlrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils;
import com.zenlanor.ThirdParty.QHSDK.utils.QHMain;
import com.zenlanor.tlrun.TlRun;
import com.zenlanor.tlrun.Util;
import com.zenlanor.tlrun.common.OrderInfoTask;
import com.zenlanor.tlrun.common.ProductInfo;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class QihooTest extends ConsoleCase {
	@Test
	public void signInSetsTokenAndUser() {
		assertTrue(run("login").contains("function_code=1 "));
		assertEquals(AccountUtils.getSignedInToken(), QHMain.getInstance().mTokenInfo.getAccessToken());
		assertEquals(AccountUtils.NAME, QHMain.getInstance().mQihooUserInfo.getName());
	}

	private static String payToken(String out) {
		// The pay call prints the token next to the amount; capturing it from both buys lets the
		// test prove the second buy reuses the same token.
		Matcher m = Pattern.compile("access_token=(\\w+) amount=600 ").matcher(out);
		assertTrue(out, m.find());
		return m.group(1);
	}

	@Test
	public void unpaidPurchaseThenASecondWithTheKeptListAndPayToken() {
		String first = run("buy G1");
		assertTrue(first.contains("dialog: 正在更新商品列表，请稍等"));
		// Sign-in (code 1) must come before the pay call (code 2).
		assertTrue(first.indexOf("function_code=1 ") < first.indexOf("function_code=2 "));
		assertTrue(first.contains("toast: 支付未完成\nCSharpCallBack.CYOnOrderSuccuess G1 -1"));
		String second = run("buy G1");
		// The second buy neither reloads the goods list nor signs in again.
		assertFalse(second.contains("正在更新商品列表") || second.contains("function_code=1 "));
		assertEquals(payToken(first), payToken(second));
		assertTrue(second.contains("CSharpCallBack.CYOnOrderSuccuess G1 -1"));
	}

	@Test
	public void payScreenClosedWithoutAResultFailsTheOrder() throws Exception {
		run("buy G1");
		Field payCallback = QHMain.class.getDeclaredField("mPayCallback");
		payCallback.setAccessible(true);
		((IDispatcherCallback) payCallback.get(QHMain.getInstance())).onFinished(null);
		assertTrue(run("dismiss").contains("CSharpCallBack.CYOnOrderSuccuess G1 -1"));
	}

	@Test
	public void payTokenAgeIsCountedInSecondsAcrossAMinute() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		long now = format.parse(Util.getNowTime()).getTime();
		// 61 seconds back crosses a minute, so subtracting the yyyyMMddHHmmss digits would be
		// wrong (120100 - 115959 = 4141); getDiffTime must give 61.
		assertEquals(61, Util.getDiffTime(format.format(now - 61000)));
	}

	@Test
	public void paidOrderIsVerifiedOrQueuedUntilTheServerAnswers() throws Exception {
		ContainerActivity.setNextPayPaid();
		assertTrue(run("buy G2").contains("CSharpCallBack.CYOnOrderSuccuess G2 2"));
		// A verified order leaves nothing queued.
		assertTrue(TlRun.orderList.isEmpty());
		String server = System.getProperty("tlrun.server");
		// Points the server at a port with nothing listening, so verification fails and the order
		// is queued; the real URL is restored right after the buy so the retry can reach it.
		System.setProperty("tlrun.server", "http://127.0.0.1:1/none");
		ContainerActivity.setNextPayPaid();
		String out = run("buy G2");
		System.setProperty("tlrun.server", server);
		assertTrue(out.contains("CSharpCallBack.CYOnOrderSuccuess G2 2"));
		assertEquals(1, TlRun.orderList.size());
		// Waits up to 13 seconds (130 steps of 100 ms) for the queued order to be verified again.
		for (int i = 0; i < 130 && !TlRun.orderList.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue("re-verified", TlRun.orderList.isEmpty());
	}

	@Test
	public void unknownGoodsIdReportsZero() {
		String out = run("buy NOPE");
		assertTrue(out.contains("toast: 更新商品列表失败，请检查网络连接"));
		// An unknown goods id reports state 0, unlike -1 for an unpaid order.
		assertTrue(out.contains("CSharpCallBack.CYOnOrderSuccuess NOPE 0"));
	}

	@Test
	public void asyncVerifyHandsTheResultAndEmptyWhenCancelled() throws Exception {
		run("login");
		ProductInfo product = new ProductInfo("G1", "10", "6", "10个元宝");
		// Only O1 is marked paid for G1; the expected list says the O2 request yields an empty
		// string and the O1 request yields 0, in that order.
		ContainerActivity.PAID_ORDERS.put("O1", "G1");
		List<String> got = new ArrayList<String>();
		OrderInfoTask.doQHPostRequest(TlRun.getInstance(), OrderInfoTask.getQHOrderVerifyData(product, "O2"), got::add);
		OrderInfoTask.doQHPostRequest(TlRun.getInstance(), OrderInfoTask.getQHOrderVerifyData(product, "O1"), got::add);
		run("dismiss");
		assertEquals(Arrays.asList("", "0"), got);
	}

	@Test
	public void authorizationCodeBecomesTokenAndUserAndAnEmptyOneToasts() {
		run("authcode abc");
		assertNotNull(QHMain.getInstance().mTokenInfo);
		assertEquals(AccountUtils.QID, QHMain.getInstance().mQihooUserInfo.getId());
		// An authcode with no code shows the failure toast.
		assertTrue(run("authcode").contains("toast: 获取授权码失败"));
	}
}
