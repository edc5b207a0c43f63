// Stand-in for the 360 SDK plugin's screen base: title bar with a back button, content, loading and error views.
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.modules.friendlist.FriendViewFactory;

public abstract class BaseControl {
	public Activity activity;
	public Intent intent;
	private TextView title;
	private View errorView;

	public BaseControl(ActivityControlInterface host, Intent intent) {
		activity = (Activity) host;
		this.intent = intent;
	}

	public void onCreateControl(Bundle bundle) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#FF3A8EE6"));
		Button back = new Button(activity);
		back.setText("返回");
		back.setOnClickListener(v -> finishControl());
		bar.addView(back);
		title = new TextView(activity);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setPadding(20, 0, 0, 0);
		bar.addView(title);
		root.addView(bar);
		FrameLayout body = new FrameLayout(activity);
		body.addView(createContentView(activity));
		TextView error = new TextView(activity);
		error.setText("网络不给力，点击重试");
		error.setGravity(Gravity.CENTER);
		error.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
		error.setVisibility(View.GONE);
		error.setOnClickListener(v -> {
			v.setVisibility(View.GONE);
			onStartControl();
		});
		body.addView(error, new FrameLayout.LayoutParams(-1, -1));
		errorView = error;
		root.addView(body, new LinearLayout.LayoutParams(-1, 0, 1));
		activity.setContentView(root);
	}

	protected void setTitleText(CharSequence text) {
		title.setText(text);
	}

	protected void setLoadingText(String text) {
		((TextView) activity.findViewById(FriendViewFactory.WAIT_TEXT_ID)).setText(text);
	}

	protected void showLoading() {
		activity.findViewById(FriendViewFactory.WAIT_VIEW_ID).setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		activity.findViewById(FriendViewFactory.WAIT_VIEW_ID).setVisibility(View.GONE);
	}

	protected void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
	}

	protected void onStartControl() {
	}

	protected void finishControl() {
		activity.finish();
	}

	public void onDestroyControl() {
	}

	protected abstract View createContentView(Context context);

	public void onBackPressedControl() {
		finishControl();
	}
}
