// Stand-in for the game's C++ side of com.zenlanor.CallBack.CSharpCallBack: each native call is printed and kept.
package tlrun.host;

import com.zenlanor.CallBack.CSharpCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CSharpCallBack.class)
public class ShadowCSharpCallBack {
	/** Every call as printed, oldest first; tests may clear it. */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	private static void got(String name, Object... args) {
		StringBuilder b = new StringBuilder("CSharpCallBack.").append(name);
		for (Object a : args)
			b.append(' ').append(a);
		CALLS.add(b.toString());
		System.out.println(b);
	}

	@Implementation
	public static void CMCCInitFinish(int resultCode) {
		got("CMCCInitFinish", resultCode);
	}

	@Implementation
	public static void CMCCBillingFinish(int resultCode, String payCode, String tradeID) {
		got("CMCCBillingFinish", resultCode, payCode, tradeID);
	}

	@Implementation
	public static void QHOnLoginFinish(int retState) {
		got("QHOnLoginFinish", retState);
	}

	@Implementation
	public static void CYOnOrderSuccuess(String goodsid, int retstate) {
		got("CYOnOrderSuccuess", goodsid, retstate);
	}
}
