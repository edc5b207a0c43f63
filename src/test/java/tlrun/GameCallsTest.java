/*
 * Console tests of the calls the game makes: share, wanyou, toast and dialog, an analytics event,
 * the native test, rank and friends. Several check order as well as presence, comparing the
 * indexOf of the sign-in line with a later line to prove sign-in happens first.
 */
package tlrun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameCallsTest extends ConsoleCase {
	/**
	 * Printed when the sign-in screen opens; tests use its position in the output.
	 */
	private static final String SIGN_IN = "opened: ContainerActivity app_channel";

	/**
	 * Fails with the whole output in the message, naming the first part not found.
	 */
	private static void has(String out, String... parts) {
		for (String p : parts)
			assertTrue(p + " not in:\n" + out, out.contains(p));
	}

	@Test
	public void shareWithNoTokenSignsInThenToastsSuccess() {
		String out = run("share 999");
		// The trailing space in "function_code=1 " keeps it from matching longer codes such as 13
		// or 15.
		has(out, SIGN_IN, "function_code=1 ", "toast: 分享成功");
		assertTrue(out.indexOf(SIGN_IN) < out.indexOf("toast: 分享成功"));
	}

	@Test
	public void shareWithATokenNotFromTheSignInToastsNetworkError() {
		// authcode leaves a token from the code exchange rather than from sign-in, which share
		// answers with the network error toast.
		run("login", "authcode abc");
		String out = run("share 5");
		has(out, "toast: 网络异常，请重试");
		assertFalse(out.contains("分享成功"));
	}

	@Test
	public void wanyouMissingOffersTheDownloadPage() {
		has(run("wanyou"), "dialog: ", "下载玩友", "以后再说");
		// Tapping the later button only closes the dialog; wanyou is run again so the download
		// button has a dialog to be tapped in.
		String later = run("tap 以后再说");
		has(later, "dialog closed: ");
		assertFalse(later.contains("started intent"));
		run("wanyou");
		has(run("tap 下载玩友"), "started intent: android.intent.action.VIEW http://map.m.360.cn/t/dAqf");
	}

	@Test
	public void wanyouInstalledOpensAddSameGameFriend() {
		run("install com.qihoo.wanyou");
		String out = run("wanyou");
		has(out, "started intent: com.qihoo.wanyou.openactivity.add_same_game_friend",
				"openactivity_package_name=com.zenlanor.tlrun");
		assertFalse(out.contains("下载玩友"));
	}

	@Test
	public void toastAndProgressDialog() {
		has(run("toast 你好"), "toast: 你好");
		has(run("dialog 加载中"), "dialog: 加载中");
		has(run("dismiss"), "dialog closed: 加载中");
	}

	@Test
	public void umengEvent() {
		has(run("event level_up 3"), "MobclickAgent.onEvent level_up 3");
	}

	@Test
	public void jniTest() {
		has(run("jnitest"), "intTest -> 0", "stringTest -> javastring");
	}

	@Test
	public void rankSignsInFirstThenShowsUploadedScores() {
		String out = run("rank");
		has(out, SIGN_IN, "function_code=53", "\"scores\":[]");
		assertTrue(out.indexOf(SIGN_IN) < out.indexOf("function_code=53"));
		has(run("score 120", "rank"), "\"scores\":[120]");
	}

	@Test
	public void friendsAfterLoginToastsTheList() {
		run("login");
		// (?s) lets .* cross lines, so the toast holding the nick may come after any newline in
		// the output.
		assertTrue(run("friends").matches("(?s).*\ntoast: [^\n]*\"nick\":\"郭靖\".*"));
	}

	@Test
	public void friendsWithNoUserAsksToSignIn() {
		has(run("friends"), "toast: 需要登录才能执行此操作");
	}
}
