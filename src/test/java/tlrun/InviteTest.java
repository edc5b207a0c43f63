/*
 * Console tests of the invite friends screen, which the console prints as a "screen:" line of its
 * visible texts joined by " | ". They cover opening after sign-in, search and clearing it, the
 * initial shown while dragging, the three invite paths and the two login panels.
 */
package tlrun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class InviteTest extends ConsoleCase {
	/** The last screen line printed. */
	private static String last(String out) {
		// Takes from the last "screen: " to the end; with no screen line lastIndexOf gives -1 and
		// substring throws.
		return out.substring(out.lastIndexOf("screen: ")).trim();
	}

	private static boolean line(String out, String regex) {
		// (?m) makes ^ and $ match at each line, so the regex must cover one whole screen line,
		// and any screen line in the output may match, not only the last.
		return Pattern.compile("(?m)^screen: " + regex + "$").matcher(out).find();
	}

	@Test
	public void inviteSignsInThenOpensTheFriendList() {
		String out = run("invite");
		assertTrue(out.contains("function_code=1 ") && out.contains("function_code=54"));
		assertTrue(out.contains("screen: 返回 | 邀请好友 | 搜索好友 | 推荐玩家 | 郭靖 | 邀请 | Alice | 邀请 | 小龙女 | 邀请"
				+ " | 来自新浪微博 | 张无忌 | 邀请 | Lily | 已邀请"));
	}

	@Test
	public void searchFiltersShowsNothingFoundAndClearsBack() {
		run("invite");
		String out = last(run("type 黄"));
		assertTrue(out.contains("黄 | qihoo_title_search_delete | 来自通讯录（邀请将以短信发出） | 黄蓉 | 邀请"));
		assertFalse(out.contains("郭靖"));
		out = last(run("type zzz"));
		assertTrue(out.contains("神马都没有搜到哦~") && !out.contains("黄蓉"));
		out = last(run("tap qihoo_title_search_delete"));
		assertTrue(out.contains("搜索好友 | 推荐玩家 | 郭靖 | 邀请"));
		assertFalse(out.contains("qihoo_title_search_delete") || out.contains("神马"));
	}

	@Test
	public void dragShowsTheTopFriendsInitialUntilReleased() {
		run("invite");
		String out = run("drag");
		// While dragging, screen lines end with the top friend's initial; the last screen has no
		// such trailing capital, so the initial goes away on release.
		assertTrue(line(out, "返回 \\| 邀请好友 \\| 搜索好友 \\| 小龙女 \\| .*来自通讯录（邀请将以短信发出）.* \\| X"));
		assertTrue(line(out, "返回 \\| 邀请好友 \\| 搜索好友 \\| 张无忌 \\| .* \\| Z"));
		assertFalse(last(out).matches(".*\\| [A-Z]"));
	}

	@Test
	public void contactsConfirmSmsWeiboInvitesAtOnceInvitedDoNothing() {
		run("invite", "drag");
		assertTrue(run("tap 邀请 令狐冲").contains("dialog: 将以短信方式邀请该好友，可能产生短信费用，是否继续？ | 取消 | 确定"));
		String out = run("tap 确定");
		// The friend shows as inviting before the success toast and as invited after it.
		assertTrue(out.matches("(?s).*令狐冲 \\| 邀请中 .*\ntoast: 邀请成功\n.*令狐冲 \\| 已邀请 .*"));
		out = run("tap 邀请 张无忌");
		// A weibo friend is invited straight away, with no dialog.
		assertTrue(out.contains("toast: 邀请成功") && !out.contains("dialog"));
		assertTrue(last(out).contains("张无忌 | 已邀请"));
		// A friend already invited sends nothing, so no toast appears.
		assertFalse(run("tap 邀请 Lily").contains("toast"));
	}

	@Test
	public void backFinishesTheScreen() {
		run("invite");
		String out = run("back");
		assertTrue(out.contains("{\"errno\":0, \"errmsg\":\"finish\"}") && out.contains("closed: ContainerActivity"));
	}

	@Test
	public void loginPanelWithoutSignInAndOnAnExpiredToken() {
		// A token from authcode alone shows the not-logged-in panel; signing in and then replacing
		// the token through a new code shows the expired panel.
		String out = run("authcode abc", "invite");
		assertTrue(last(out).endsWith("返回 | 邀请好友 | 您还没有登录，不能邀请好友"));
		out = run("login", "authcode xyz", "invite");
		assertTrue(last(out).endsWith("返回 | 邀请好友 | 您的登录已经过期，请重新登录游戏。"));
	}
}
