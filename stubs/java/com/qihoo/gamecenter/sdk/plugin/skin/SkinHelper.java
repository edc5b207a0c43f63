// Stand-in for the 360 SDK plugin's skin loader: images by name from the app's assets; a missing one is skipped.
package com.qihoo.gamecenter.sdk.plugin.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;

public class SkinHelper {
	private final Context context;

	private SkinHelper(Context context) {
		this.context = context;
	}

	public static SkinHelper getInstance(Context context) {
		return new SkinHelper(context);
	}

	private Drawable load(String name) {
		if (name == null) {
			return null;
		}
		try (InputStream in = context.getAssets().open(name)) {
			return Drawable.createFromStream(in, name);
		} catch (Exception e) {
			return null;
		}
	}

	public void setBackground(View view, String image, String skin) {
		Drawable d = load(image);
		if (d != null) {
			view.setBackground(d);
		}
	}

	public void setStateBackground(View view, String normal, String pressed, String unused, String skin) {
		StateListDrawable states = new StateListDrawable();
		Drawable d = load(pressed);
		if (d != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, d);
		}
		d = load(normal);
		if (d != null) {
			states.addState(new int[0], d);
		}
		view.setBackground(states);
		view.setContentDescription(normal.replace("_normal.png", ""));
	}

	public void setCompoundDrawables(TextView view, String left, String top, String right, String skin) {
		view.setCompoundDrawablesWithIntrinsicBounds(load(left), load(top), load(right), null);
	}
}
