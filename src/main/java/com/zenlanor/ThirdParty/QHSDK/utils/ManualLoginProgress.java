/*
 * Horizontal row of a spinner and a white label on a translucent dark background; show only
 * changes the label text, so the view does nothing visible until a caller attaches it.
 */
package com.zenlanor.ThirdParty.QHSDK.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner beside a message, the content of TlRun's progress dialog.
 */
public class ManualLoginProgress extends LinearLayout {
	private TextView mText;

	public ManualLoginProgress(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#CC000000"));
		// 24 is raw pixels, not dp, so the inset looks smaller on denser screens.
		setPadding(24, 24, 24, 24);
		addView(new ProgressBar(context));
		mText = new TextView(context);
		mText.setTextColor(Color.WHITE);
		mText.setPadding(24, 0, 0, 0);
		addView(mText);
	}

	public void show(String msg) {
		mText.setText(msg);
	}
}
