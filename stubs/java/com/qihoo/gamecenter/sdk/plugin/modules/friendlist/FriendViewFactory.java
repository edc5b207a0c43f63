// Stand-in for the 360 SDK plugin's friend-list view factory: the loading view.
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FriendViewFactory {
	public static final int WAIT_VIEW_ID = 10000057;
	public static final int WAIT_TEXT_ID = 10000058;

	public static View createWaitView(Context context) {
		LinearLayout wait = new LinearLayout(context);
		wait.setId(WAIT_VIEW_ID);
		wait.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		wait.setOrientation(LinearLayout.VERTICAL);
		wait.setGravity(Gravity.CENTER);
		wait.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
		wait.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setId(WAIT_TEXT_ID);
		text.setTextColor(Color.parseColor("#FF666666"));
		wait.addView(text);
		wait.setVisibility(View.GONE);
		return wait;
	}
}
