/*
 * Builds the TlRun activity under Robolectric and idles the main looper so the work it posts at
 * start-up runs before anything is checked. With no earlier sign-in the product and order lists
 * stay empty and no token is set; after a console sign-in in the same run, start-up picks up the
 * signed-in token.
 */
package tlrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils;
import com.zenlanor.ThirdParty.QHSDK.utils.QHMain;
import com.zenlanor.tlrun.TlRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends ConsoleCase {
	@Test
	public void tlRunStartsAndAsksSilentSignInWithNoAccountYet() {
		Robolectric.buildActivity(TlRun.class).setup();
		// Without this, tasks posted during setup would not yet have run when the assertions read
		// QHMain.
		ShadowLooper.idleMainLooper();
		assertNotNull(QHMain.getInstance());
		assertTrue(TlRun.productList.isEmpty() && TlRun.orderList.isEmpty());
		assertNull(QHMain.getInstance().mTokenInfo);
	}

	@Test
	public void silentSignInAfterASignInThisRun() {
		run("login");
		Robolectric.buildActivity(TlRun.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals(AccountUtils.getSignedInToken(), QHMain.getInstance().mTokenInfo.getAccessToken());
	}
}
