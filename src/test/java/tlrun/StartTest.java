package tlrun;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenlanor.ThirdParty.QHSDK.utils.QHMain;
import com.zenlanor.tlrun.TlRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void tlRunStarts() {
		Robolectric.buildActivity(TlRun.class).setup();
		assertNotNull(QHMain.getInstance());
		assertTrue(TlRun.productList.isEmpty() && TlRun.orderList.isEmpty());
	}
}
