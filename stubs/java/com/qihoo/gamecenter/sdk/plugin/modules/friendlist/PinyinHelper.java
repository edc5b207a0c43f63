// Stand-in for the 360 SDK plugin's pinyin lookup, backed by pinyin4j.
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist;

import android.content.Context;

public class PinyinHelper {
	public static void init(Context context) {
	}

	/** The first Hanyu pinyin of c (like "zhang1"), or c itself when it has none. */
	public static String getPinyin(Context context, char c) {
		String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
		return pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0 ? pinyin[0] : String.valueOf(c);
	}
}
