// Stand-in for China Mobile MM's SMS billing SDK. No SMS is sent and nothing is charged: an order answers
// unpaid, unless a test's own call to setNextOrderPaid makes the next one paid.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_FAILED = 1202;
	private static SMSPurchase sInstance;
	private static boolean sNextPaid;
	private String mAppId;
	private int mTrade;

	public static SMSPurchase getInstance() {
		if (sInstance == null) {
			sInstance = new SMSPurchase();
		}
		return sInstance;
	}

	/** Only for tests: the next order is paid. */
	public static void setNextOrderPaid() {
		sNextPaid = true;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK: return "初始化成功";
		case ORDER_OK: return "订购成功";
		case ORDER_FAILED: return "订购失败（未计费）";
		default: return "错误码 " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(mAppId == null || mAppId.length() == 0 ? 1101 : INIT_OK);
	}

	/**
	 * The listener is called at once on the caller's thread, unlike the real SDK, which answers
	 * only after its SMS exchange completes.
	 */
	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String userData) {
		if (!sNextPaid) {
			listener.onBillingFinish(ORDER_FAILED, null);
			return;
		}
		sNextPaid = false;
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		result.put("TradeID", mAppId + "-" + (++mTrade));
		listener.onBillingFinish(ORDER_OK, result);
	}
}
