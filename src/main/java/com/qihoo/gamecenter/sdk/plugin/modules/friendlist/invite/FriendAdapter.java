/*
 * Flattens the grouped friend map into list rows and renders two view types: a plain TextView for
 * each group name and a LinearLayout with a nick and an invite button for each friend. Rows are
 * rebuilt from the live TreeMap on every getCount and getItem call, so edits to the map show after
 * notifyDataSetChanged with no copy to keep in sync, and groups follow the TreeMap's key order.
 * Each button's label and colour come from the InviteRecordStore for this game package, and every
 * button shares the one listener from setListener, with its FriendItem as the tag.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.invite;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendItem;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.InviteRecordStore;
import com.qihoo.gamecenter.sdk.plugin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Rows: for each non-empty group, its name (a String item), then its FriendItems. */
final class FriendAdapter extends BaseAdapter {
	private final Activity activity;
	/**
	 * Held by reference, not copied, so a change the caller makes to the map is seen by the next
	 * rows() call.
	 */
	private final TreeMap<String, List<FriendItem>> groups;
	private final String pkg;
	private final InviteRecordStore records;
	/**
	 * Null until setListener is called; getView sets it on every bind, so a listener set later
	 * reaches rows as they are redrawn.
	 */
	private View.OnClickListener listener;

	FriendAdapter(Activity activity, TreeMap<String, List<FriendItem>> groups, String gamePackageName, InviteRecordStore records) {
		this.activity = activity;
		this.groups = groups;
		pkg = gamePackageName;
		this.records = records;
	}

	void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Walks every friend on each call; for groups {"A":[a1,a2], "B":[]} it gives ["A", a1, a2],
	 * because an empty group would otherwise leave a title with nothing under it.
	 */
	private List<Object> rows() {
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<String, List<FriendItem>> group : groups.entrySet()) {
			if (!group.getValue().isEmpty()) {
				rows.add(group.getKey());
				rows.addAll(group.getValue());
			}
		}
		return rows;
	}

	/**
	 * An out-of-range position gives a null item, which is not a String and so counts as a friend
	 * row.
	 */
	boolean isGroupTitle(int position) {
		return getItem(position) instanceof String;
	}

	@Override
	public int getCount() {
		return rows().size();
	}

	@Override
	public Object getItem(int position) {
		List<Object> rows = rows();
		// Positions outside the current rows give null instead of throwing.
		return position >= 0 && position < rows.size() ? rows.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the list recycle a title view only into a title position and a row only
		// into a friend position; the cast to LinearLayout in getView relies on that.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isGroupTitle(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// 10dp converted to pixels; titles use half of it above and below.
		int pad = ViewUtils.dip2px(activity, 10);
		if (item instanceof String) {
			TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
			title.setPadding(pad, pad / 2, pad, pad / 2);
			title.setBackgroundColor(Color.parseColor("#FFD5D5D5"));
			title.setTextColor(Color.parseColor("#FF666666"));
			title.setText((String) item);
			return title;
		}
		// A recycled row is reused as it is; only a new one gets the nick TextView at child 0 and
		// the button at child 1, which the binding below looks up by index.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(activity);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, 0, pad, 0);
			TextView nick = new TextView(activity);
			nick.setTextColor(Color.BLACK);
			// Width 0 with weight 1 lets the nick take whatever width the button leaves; -2 is
			// WRAP_CONTENT for the height.
			row.addView(nick, new LinearLayout.LayoutParams(0, -2, 1));
			Button button = new Button(activity);
			// Not focusable, so the list row rather than the button keeps focus.
			button.setFocusable(false);
			row.addView(button);
		}
		FriendItem friend = (FriendItem) item;
		((TextView) row.getChildAt(0)).setText(friend.nick);
		Button button = (Button) row.getChildAt(1);
		// Invited wins: isInviting is asked only when the friend is not yet invited, so one friend
		// can never show both states.
		boolean invited = friend.isInvited(records, pkg);
		boolean inviting = !invited && friend.isInviting(records, pkg);
		button.setText(invited ? "已邀请" : inviting ? "邀请中" : "邀请");
		// Both the invited and the inviting labels are grey; only the plain invite label is black.
		button.setTextColor(invited || inviting ? Color.GRAY : Color.BLACK);
		button.setContentDescription("邀请 " + friend.nick);
		// The tag carries the FriendItem, which is how the one shared listener tells which
		// friend's button was tapped.
		button.setTag(friend);
		button.setOnClickListener(listener);
		return row;
	}
}
