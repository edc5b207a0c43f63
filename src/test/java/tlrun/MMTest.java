/*
 * Tests the SMS purchase setup for a SIM code: 46000 initialises, reports to the native callback
 * and fails an unpaid order, while other codes only change what QuerySP returns and never create
 * IAPMain.mPurchase.
 */
package tlrun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenlanor.ThirdParty.MMSDK.IAPMain;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;

public class MMTest extends ConsoleCase {
	@Test
	public void chinaMobileSimInitsAndAnUnpaidOrderFails() {
		String init = run("sim 46000", "mminit 300008 KEY1");
		assertTrue(init.contains("QuerySP -> 1"));
		assertTrue(init.contains("CSharpCallBack.CMCCInitFinish 100"));
		assertTrue(run("mmbuy 30000800001").contains("CSharpCallBack.CMCCBillingFinish 1202 PurchaseFailed InvalidID"));
	}

	@Test
	public void paidOrderReportsPayCodeAndTradeId() {
		run("sim 46000", "mminit 300008 KEY1");
		// Marks the next order as paid, turning the 1202 failure seen in the first test into 1001
		// with a trade id.
		SMSPurchase.setNextOrderPaid();
		assertTrue(run("mmbuy 30000800001").contains("CSharpCallBack.CMCCBillingFinish 1001 30000800001 300008-"));
	}

	@Test
	public void otherSimsSetNothingUp() {
		// Static, so it is cleared first in case an earlier test set it; the assertNull at the end
		// then shows none of these SIMs created one.
		IAPMain.mPurchase = null;
		assertTrue(run("sim 46001", "mminit A K").contains("QuerySP -> 2"));
		assertTrue(run("sim 46003", "mminit A K").contains("QuerySP -> 3"));
		// sim with no code sets no SIM; the buy that follows must neither reach the callback nor
		// throw.
		String out = run("sim", "mminit A K", "mmbuy P");
		assertTrue(out.contains("QuerySP -> 0"));
		assertFalse(out.contains("CMCC") || out.contains("exception"));
		assertNull(IAPMain.mPurchase);
	}
}
