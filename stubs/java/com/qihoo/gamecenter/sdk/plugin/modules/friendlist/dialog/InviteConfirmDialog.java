// Stand-in for the 360 SDK plugin's SMS invite confirmation dialog.
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class InviteConfirmDialog extends AlertDialog {
	public InviteConfirmDialog(Context context, DialogInterface.OnClickListener yes) {
		super(context);
		setMessage("将以短信方式邀请该好友，可能产生短信费用，是否继续？");
		setButton(BUTTON_POSITIVE, "确定", yes);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
