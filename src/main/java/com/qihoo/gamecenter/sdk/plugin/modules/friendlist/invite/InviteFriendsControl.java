/*
 * Runs the invite-friends screen. createContentView builds the whole layout in code, and
 * onCreateControl looks its views up by the ids set there. refreshFriends checks login and network
 * before it starts a background friend fetch. onInviteConfigResult reads the invite SMS text from
 * a JSON reply and, when there is one, starts an empty-keyword search. SearchCallback hands that
 * reply to showFriends, which regroups the friends into the map given to the adapter. Typing
 * stores searchKeyword and posts a delayed message so InviteHandler searches once the text stops
 * changing. Tapping a row calls invite, which records the pending invite in inviteRecords before
 * dispatching. The destroyed flag makes late replies do nothing.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.DispatcherImpl;
import com.qihoo.gamecenter.sdk.plugin.skin.SkinHelper;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendItem;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendViewFactory;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.InviteRecordStore;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog.InviteConfirmDialog;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls.BaseControl;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ActivityUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.LogUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友
 */
@SuppressLint("DefaultLocale")
public final class InviteFriendsControl extends BaseControl implements View.OnClickListener, InviteListener {

	/**
	 * Keyed by group title shown to the user; as a TreeMap it iterates in the titles' natural
	 * String order, not in insertion order.
	 */
	private TreeMap<String, List<FriendItem>> groups = new TreeMap<String, List<FriendItem>>(); // 全部的好友信息
	private ListView listView;
	// 对应游戏包名
	String gamePackageName = "";
	// 短信
	private String inviteSms = "";
	/**
	 * Holds invites per game package; rows are checked against it through isInvited and isInviting
	 * before another invite is allowed.
	 */
	InviteRecordStore inviteRecords = new InviteRecordStore();

	// 是否可以显示字母提示
	boolean letterHintEnabled = true;

	/**
	 * Set true only by LetterScrollListener on a touch scroll and reset on every search or new
	 * result, so the letter hint appears only after the user drags.
	 */
	protected boolean userScrolled = false;

	/**
	 * InviteHandler treats message 1 as the delayed search and message 2 as hiding the letter
	 * hint.
	 */
	Handler handler = new InviteHandler(this);

	/**
	 * Trimmed search box text; InviteHandler compares it with the delayed message's keyword to
	 * drop stale searches.
	 */
	String searchKeyword = "";

	/**
	 * These view fields are filled in onCreateControl from the ids assigned in createContentView.
	 */
	FriendAdapter adapter;
	View clearButton;
	private EditText searchInput;
	View emptyView;
	TextView letterHint;
	private View searchBar;
	/**
	 * 登录面板
	 */
	View loginPanel;
	/** 页面是否已被销毁 */
	boolean destroyed;

	public InviteFriendsControl(ActivityControlInterface activityControlInterface, Intent intent) {
		super(activityControlInterface, intent);
	}

	/**
	 * 通知游戏方的邀请结果回调
	 * 
	 * @param result
	 *            回调给游戏方的JSON字符串
	 */
	private void notifyGameCallback(String result) {
		// The hosting activity must implement ActivityInitInterface, or this cast throws
		// ClassCastException.
		ActivityInitInterface init = (ActivityInitInterface) activity;
		init.execCallback(result);

	}

	/**
	 * 刷新好友列表
	 */
	private void refreshFriends() {
		// An empty qid is treated as not logged in: the login panel covers the list and no fetch
		// is started.
		if (TextUtils.isEmpty(AccountUtils.getQid())) {
			loginPanel.setVisibility(View.VISIBLE);
		} else {
			loginPanel.setVisibility(View.GONE);
			if (!ViewUtils.isNetworkAvailable(activity)) {
				// 无网络
				showErrorView();
			} else {
				// 显示进度
				setLoadingText("正在搜索");
				showLoading();
				// 获取全部好友
				FetchFriendsTask friendsTask = new FetchFriendsTask(activity, new RefreshCallback(this));
				// The fetch runs on its own thread; its result comes back through the
				// RefreshCallback holding this control, not from this call.
				new Thread(friendsTask).start();
			}
		}
	}

	@Override
	public final void onCreateControl(Bundle bundle) {
		ViewUtils.initWindow(activity.getWindow());
		super.onCreateControl(bundle);
		setTitleText("邀请好友");
		// If the extra is absent, getStringExtra returns null and replaces the empty default; this
		// value keys the invite records and goes to the adapter.
		gamePackageName = activity.getIntent().getStringExtra("InviteFriendToPlayActivity_EXTRA_GAME_PACKAGENAME");

		// Matches the ListView id set in createContentView; the other lookups below likewise use
		// the ids set there.
		listView = (ListView) activity.findViewById(10000055);
		listView.setOnScrollListener(new LetterScrollListener(this));

		// Seeds the two fixed groups empty before any data arrives; showFriends clears the map and
		// then recreates only groups that get members.
		groups.put("来自新浪微博", new ArrayList<FriendItem>());
		groups.put("来自通讯录（邀请将以短信发出）", new ArrayList<FriendItem>());

		adapter = new FriendAdapter(activity, groups, gamePackageName, inviteRecords);
		adapter.notifyDataSetInvalidated();
		adapter.setListener(this);

		listView.setAdapter(adapter);

		clearButton = activity.findViewById(10000054);
		searchInput = (EditText) activity.findViewById(10000053);
		emptyView = activity.findViewById(10000020);
		letterHint = (TextView) activity.findViewById(10000056);

		// Disabled until showFriends runs, so typing cannot trigger a search before the first list
		// has loaded.
		searchInput.setEnabled(false);
		searchBar = activity.findViewById(10000052);
		loginPanel = activity.findViewById(10000019);
		clearButton.setOnClickListener(this);
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		refreshFriends();
	}

	/**
	 * 显示好友列表
	 * 
	 * @param friends
	 */
	protected final void showFriends(JSONArray friends, String searchWord) throws JSONException {

		// Letter hints are meant for the full list only; a keyword result turns them off.
		if (TextUtils.isEmpty(searchWord)) {
			letterHintEnabled = true;
			listView.setFastScrollEnabled(false);
		} else {
			letterHintEnabled = false;
			listView.setFastScrollEnabled(false);
		}
		// Cleared first so old results never mix with the new ones.
		groups.clear();
		hideLetterHint();
		searchInput.setEnabled(true);
		// An empty reply shows the "nothing found" view, hides the list and returns before the
		// adapter is notified.
		if (friends.length() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			userScrolled = false;
			hideLoading();
			return;
		}
		for (int j = 0; j < friends.length(); j++) {
			JSONObject friend = friends.getJSONObject(j);
			FriendItem item = new FriendItem();
			item.qid = friend.optString("qid", "");
			item.nick = friend.optString("nick", "");
			item.phone = friend.optString("phone", "");
			item.face = friend.optString("face", "");
			item.sortKey = friend.optInt("sortkey", 0);
			// Only is_invited equal to 1 counts as invited; a missing key or any other number
			// gives false.
			item.invited = friend.optInt("is_invited", 0) == 1;
			item.group = friend.optString("group", "");
			item.weiboNick = friend.optString("weibonick", "");
			item.uid = friend.optString("uid", "");
			// The avatar is simply the face URL string.
			item.avatar = item.face;
			String groupName = "";
			// "weibo" and "contacts" map to the two seeded titles; any other value, including an
			// empty group, goes to the recommended-players title.
			if (item.group.equals("weibo")) {
				groupName = "来自新浪微博";
			} else if (item.group.equals("contacts")) {
				groupName = "来自通讯录（邀请将以短信发出）";
			} else {
				groupName = "推荐玩家";
			}
			List<FriendItem> groupMember = groups.get(groupName);
			// A group absent from the map, such as recommended players after clear, is created on
			// its first member.
			if (groupMember == null) {
				groupMember = new ArrayList<FriendItem>();
				groups.put(groupName, groupMember);
			}
			groupMember.add(item);
		}
		hideLoading();
		userScrolled = false;
		emptyView.setVisibility(View.GONE);
		// The search bar starts GONE in createContentView and is first shown here, once results
		// exist.
		searchBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetInvalidated();
		adapter.notifyDataSetChanged();
	}

	/**
	 * reGetInviteConfig is only handed on to SearchCallback; this method itself does not read it.
	 */
	protected void search(final String keyword, boolean reGetInviteConfig) {
		if (!ViewUtils.isNetworkAvailable(activity)) {
			// Without a network no request is made and only the error view is shown.
			showErrorView();
			return;
		}
		userScrolled = false;
		ActivityUtils.initFromIntent(activity, intent);
		final String token = AccountUtils.getAccessToken();
		// Wraps the keyword as a LIKE pattern with each % prefixed by a slash. For example "a%b"
		// becomes "%a/%b%", and the empty keyword becomes "%%".
		final String like = "%" + keyword.replace("%", "/%") + "%";
		final boolean isLandscape = intent.getBooleanExtra("screen_orientation", false);
		final boolean excludeOtherGameFriends = intent.getBooleanExtra("exclude_other_game_friends", false);

		// The callback keeps the keyword so showFriends can tell a keyword search from the full
		// list.
		final IDispatcherCallback search = new SearchCallback(this, keyword, reGetInviteConfig);

		Intent searchIntent = new Intent();
		searchIntent.putExtra("access_token", token);
		searchIntent.putExtra("screen_orientation", isLandscape);
		searchIntent.putExtra("function_code", 25);
		searchIntent.putExtra("nike_like", like);
		searchIntent.putExtra("exclude_other_game_friends", excludeOtherGameFriends);
		DispatcherImpl dispatcherImpl = new DispatcherImpl();
		// The function code passed here equals the function_code extra; the reply arrives in
		// SearchCallback.onFinished.
		dispatcherImpl.execute(activity, 1, 25, searchIntent, search);
	}

	/**
	 * 隐藏字母提示
	 */
	final void hideLetterHint() {
		letterHint.setVisibility(View.GONE);
	}

	/**
	 * The callers in onClick pass the same phone as both phones and phone.
	 */
	final void invite(final String qid, final String phones, final String phone, final String weiboNick,
			final String weiboUid) {

		ActivityUtils.initFromIntent(activity, intent);
		final String token = AccountUtils.getAccessToken();
		final boolean isLandscape = intent.getBooleanExtra("screen_orientation", false);
		final String sms = inviteSms;

		Intent inviteIntent = new Intent();
		inviteIntent.putExtra("function_code", 19);
		// Only non-empty identifiers are added, so the request omits a key instead of sending an
		// empty value.
		if (!TextUtils.isEmpty(phones)) {
			inviteIntent.putExtra("phones", phones);
		}
		if (!TextUtils.isEmpty(qid)) {
			inviteIntent.putExtra("qid", qid);
		}
		if (!TextUtils.isEmpty(weiboNick)) {
			inviteIntent.putExtra("weibo_nick", weiboNick);
		}
		if (!TextUtils.isEmpty(weiboUid)) {
			inviteIntent.putExtra("weibo_uid", weiboUid);
		}
		// Uses the SMS text that onInviteConfigResult stored; before that reply it is still the
		// empty default.
		inviteIntent.putExtra("sms", sms);
		inviteIntent.putExtra("screen_orientation", isLandscape);
		inviteIntent.putExtra("access_token", token);
		// Records the invite and redraws at once, before the request goes out, so the row's state
		// changes immediately. onClick's isInvited/isInviting check then blocks a second tap.
		inviteRecords.addRecord(gamePackageName, qid, phone, weiboNick);
		adapter.notifyDataSetChanged();

		// The callback gets the same qid, phone and weiboNick used for the record above.
		final IDispatcherCallback invite = new InviteCallback(this, qid, phone, weiboNick);
		DispatcherImpl dispatcherImpl = new DispatcherImpl();
		dispatcherImpl.execute(activity, 1, 19, inviteIntent, invite);
	}

	@Override
	protected final void onStartControl() {
		refreshFriends();
	}

	@Override
	protected final void finishControl() {
		// The game is told errno 0 with "finish" before the base class finishes the control.
		notifyGameCallback("{\"errno\":0, \"errmsg\":\"finish\"}");
		super.finishControl();
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		// Set after teardown; SearchCallback and onInviteConfigResult check it and ignore replies
		// that arrive later.
		destroyed = true;
	}

	@Override
	protected final View createContentView(Context context) {
		// 获取一个默认主题的皮肤
		SkinHelper skinHelper = SkinHelper.getInstance(context);
		// 最外层布局
		LinearLayout contentLayout = new LinearLayout(context);
		// 宽高
		LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(layoutParams);
		// 垂直布局
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
		// 搜索条

		LinearLayout searchBarLayout = new LinearLayout(context);
		// Found again in onCreateControl as searchBar; it stays GONE until showFriends shows it.
		searchBarLayout.setId(10000052);
		LinearLayout.LayoutParams searchBarLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dip2px(context, 35));

		searchBarLayoutParams.leftMargin = ViewUtils.dip2px(context, 6);
		searchBarLayoutParams.topMargin = ViewUtils.dip2px(context, 5);
		searchBarLayoutParams.rightMargin = ViewUtils.dip2px(context, 6);
		searchBarLayoutParams.bottomMargin = ViewUtils.dip2px(context, 5);
		searchBarLayout.setLayoutParams(searchBarLayoutParams);
		skinHelper.setBackground(searchBarLayout, "qihoo_invite_search_bg.9.png", "default");
		searchBarLayout.setOrientation(LinearLayout.HORIZONTAL);
		searchBarLayout.setVisibility(View.GONE);
		contentLayout.addView(searchBarLayout);
		{
			// 搜索图标
			ImageView iv = new ImageView(context);

			LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(ViewUtils.dip2px(context, 20),
					ViewUtils.dip2px(context, 20));
			layoutparams.gravity = Gravity.CENTER;
			iv.setLayoutParams(layoutparams);
			skinHelper.setBackground(iv, "qihoo_title_search_icon.png", "default");
			searchBarLayout.addView(iv);

			// 编辑框
			EditText editText = new EditText(context);
			editText.setId(10000053);
			// Zero width with weight 1 lets the edit box take all the width left between the
			// search icon and the clear icon.
			LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(ViewUtils.dip2px(context, 0),
					LayoutParams.MATCH_PARENT);
			editParams.weight = 1;
			editText.setLayoutParams(editParams);
			editText.setBackgroundColor(Color.parseColor("#00000000"));
			editText.setSingleLine();
			editText.setTextColor(Color.parseColor("#000000"));
			editText.setHint("搜索好友");
			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			editText.setGravity(Gravity.CENTER_VERTICAL);
			editText.setIncludeFontPadding(false);
			editText.requestFocus();
			searchBarLayout.addView(editText);

			// 清除按钮
			ImageView clearIcon = new ImageView(context);
			// Hidden at first; SearchTextWatcher shows it only while the trimmed text is
			// non-empty.
			clearIcon.setId(10000054);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dip2px(context, 20),
					ViewUtils.dip2px(context, 20));
			params.gravity = Gravity.CENTER;
			params.rightMargin = ViewUtils.dip2px(context, 6);
			clearIcon.setLayoutParams(params);
			clearIcon.setVisibility(View.GONE);
			skinHelper.setStateBackground(clearIcon, "qihoo_title_search_delete_normal.png",
					"qihoo_title_search_delete_press.png", null, "default");

			searchBarLayout.addView(clearIcon);
		}
		{
			// fragment容器
			FrameLayout fragmentContainer = new FrameLayout(context);
			// Zero height with weight 1 makes the container fill all height under the search bar.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					ViewUtils.dip2px(context, 0));
			params.weight = 1;
			fragmentContainer.setLayoutParams(params);
			contentLayout.addView(fragmentContainer);

			// 列表
			ListView listView = new ListView(context);
			listView.setId(10000055);
			listView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setBackgroundColor(Color.TRANSPARENT);
			// 用于分割线的view
			View placeholderView = new View(context);
			placeholderView.setBackgroundColor(Color.parseColor("#FFDEDEDE"));
			listView.setDivider(placeholderView.getBackground());
			listView.setDividerHeight(ViewUtils.dip2px(context, 0.6f));
			listView.setVisibility(View.GONE);
			listView.setFadingEdgeLength(0);
			listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			listView.setVerticalScrollBarEnabled(true);
			listView.setHorizontalScrollBarEnabled(false);

			fragmentContainer.addView(listView);

			// 下标
			TextView jumpLabelText = new TextView(context);
			jumpLabelText.setId(10000056);
			FrameLayout.LayoutParams jumpLabelParams = new FrameLayout.LayoutParams(ViewUtils.dip2px(context, 60),
					ViewUtils.dip2px(context, 60));
			jumpLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
			jumpLabelParams.topMargin = ViewUtils.dip2px(context, 56);
			jumpLabelText.setLayoutParams(jumpLabelParams);
			skinHelper.setBackground(jumpLabelText, "qihoo_py_bg.9.png", "default");
			jumpLabelText.setGravity(Gravity.CENTER);
			jumpLabelText.setTextColor(Color.parseColor("#FFFFFFFF"));
			jumpLabelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
			jumpLabelText.setVisibility(View.GONE);
			fragmentContainer.addView(jumpLabelText);

			// 没有搜索到
			TextView searchTip = new TextView(context);
			// The login text below reuses this id, so code that wants the login text searches
			// inside loginPanel rather than the whole activity.
			searchTip.setId(10000020);
			FrameLayout.LayoutParams searchTipParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			searchTipParams.gravity = Gravity.CENTER_HORIZONTAL;
			searchTipParams.topMargin = ViewUtils.dip2px(context, 44);
			searchTip.setLayoutParams(searchTipParams);
			skinHelper.setCompoundDrawables(searchTip, null, "qihoo_tab_play_blank_icon.png", null, "default");
			searchTip.setText("神马都没有搜到哦~");
			searchTip.setTextColor(Color.parseColor("#FF666666"));
			searchTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			searchTip.setVisibility(View.GONE);
			fragmentContainer.addView(searchTip);

			// 等待页面
			fragmentContainer.addView(FriendViewFactory.createWaitView(context));

			// 登录
			RelativeLayout loginLayout = new RelativeLayout(context);
			loginLayout.setId(10000019);
			FrameLayout.LayoutParams loginParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			loginLayout.setLayoutParams(loginParams);
			loginLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
			loginLayout.setVisibility(View.GONE);
			fragmentContainer.addView(loginLayout);
			// 内容
			TextView loginTextView = new TextView(context);
			loginTextView.setId(10000020);
			RelativeLayout.LayoutParams loginTextParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			loginTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			loginTextParams.topMargin = ViewUtils.dip2px(context, 136.6f);
			loginTextView.setLayoutParams(loginTextParams);
			loginTextView.setCompoundDrawablePadding(ViewUtils.dip2px(context, 20));
			skinHelper.setCompoundDrawables(loginTextView, null, "qihoo_tab_play_blank_icon.png", null, "default");
			loginTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			loginTextView.setText("您还没有登录，不能邀请好友");
			loginTextView.setTextColor(Color.parseColor("#FF666666"));
			loginTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			loginLayout.addView(loginTextView);

		}
		return contentLayout;
	}

	@Override
	public final void onBackPressedControl() {
		// Sends the same finish JSON itself, then finishes the activity directly.
		notifyGameCallback("{\"errno\":0, \"errmsg\":\"finish\"}");
		activity.finish();
	}

	@Override
	public final void onClick(View view) {
		if (view == clearButton) {
			// Clearing the text makes SearchTextWatcher fire with an empty keyword, which
			// schedules a full-list search.
			searchInput.setText("");
		} else if (view.getTag() instanceof FriendItem) {
			FriendItem item = (FriendItem) view.getTag();
			// checkNetwork comes last, so its message appears only for a row that is neither
			// invited nor inviting.
			if (!item.isInvited(inviteRecords, gamePackageName) && !item.isInviting(inviteRecords, gamePackageName)
					&& ViewUtils.checkNetwork(activity, "网络不给力，请稍后再试！", ActivityUtils.isLandscape(intent))) {
				final String qid = item.qid;
				final String phone = item.phone;
				final String weiboNick = item.weiboNick;
				final String uid = item.uid;

				// A contacts-group row or any row with a phone goes by SMS: the confirm dialog
				// appears when the device can send SMS, otherwise the invite goes straight out.
				if (item.group.equals("contacts") || !TextUtils.isEmpty(phone)) {
					if (DeviceUtils.canSendSms(activity)) {
						InviteConfirmDialog dialog = new InviteConfirmDialog(activity, new InviteConfirmCallback(this,
								qid, phone, weiboNick, uid));
						dialog.show();
					} else {
						invite(qid, phone, phone, weiboNick, uid);
					}
				} else {
					invite(qid, phone, phone, weiboNick, uid);
				}
			}
		}
	}

	@Override
	public final void onInviteConfigResult(String cbString) {
		// Ignores a reply that arrives after onDestroyControl.
		if (destroyed) {
			return;
		}
		try {
			JSONObject json = new JSONObject(cbString);

			// The -1 default means a reply without errno is neither success nor the login-expired
			// case.
			int errno = json.optInt("errno", -1);
			if (errno == 0) {
				JSONObject data = json.getJSONObject("data");
				JSONArray friends = data.getJSONArray("friends");
				if (friends.length() > 0) {
					// The SMS text comes from the first friend's invitesms; if that key is
					// missing, getString throws and the exception is caught below.
					inviteSms = friends.getJSONObject(0).getString("invitesms");
				}
			} else if (4001 == errno) {
				// Searches inside loginPanel so it gets the login text, not the "nothing found"
				// view with the same id.
				TextView loginText = (TextView) loginPanel.findViewById(10000020);
				if (loginText != null) {
					loginText.setText("您的登录已经过期，请重新登录游戏。");
				}
				loginPanel.setVisibility(View.VISIBLE);
				hideLoading();
				// Returns without a search, leaving the panel with the expiry message up.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(inviteSms)) {
			LogUtils.debug("InviteFriendsActivity", "invite sms text: " + inviteSms);
			// A non-empty SMS text starts a full-list search with reGetInviteConfig false; without
			// it, the error view is shown instead.
			search("", false);
		} else {
			LogUtils.debug("InviteFriendsActivity", "invite sms is empty!");
			hideLoading();
			showErrorView();
		}
	}
}
