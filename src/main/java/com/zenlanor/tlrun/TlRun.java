/*
 * A Cocos2d-x game activity that also serves as the app-wide context, reached through the static
 * getInstance. onCreate loads the native libraries, creates the shared product and order
 * collections and starts QHMain. Other threads request UI work by sending messages to mHandler,
 * which shows the dialog, the toast, the IAPMain order or the ShowWanYouDialog prompt on the main
 * thread. CallWanYouFun either opens the installed package checked by onIsWanyouExist or queues
 * the prompt that offers a browser download.
 */
package com.zenlanor.tlrun;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zenlanor.ThirdParty.MMSDK.IAPMain;
import com.zenlanor.ThirdParty.QHSDK.utils.ManualLoginProgress;
import com.zenlanor.ThirdParty.QHSDK.utils.QHMain;
import com.zenlanor.tlrun.common.OrderInfo;
import com.zenlanor.tlrun.common.ProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TlRun extends Cocos2dxActivity {
	private static final String TAG = "TlRun";
	/**
	 * This is set in onCreate and is null until then, so every getInstance caller depends on
	 * onCreate having run.
	 */
	private static TlRun	mContextInstance = null;
	
	/**
	 * ProductInfo.parseProductInfo fills this map, keyed by goods register id.
	 */
	public static HashMap<String, ProductInfo> productList;///产品信息列表
	public static ArrayList<OrderInfo> orderList;///交易列表
	
	private Dialog mDlgEnterSafePay = null;

	/** Runs, on the main thread, what the game's thread asks for: 4 dialog, 5 toast, 6 MM order, 7 Wanyou dialog. */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any other what value is ignored.
			switch (msg.what) {
			case 4:
				showDlg(msg.getData().getString("msgTip"));
				break;
			case 5:
				showToast(msg.getData().getString("toastTip"));
				break;
			case 6:
				IAPMain.getInstance().DoMMOrder();
				break;
			case 7:
				ShowWanYouDialog();
				break;
			}
		}
	};
	
	public  static final String EXTRA_WAN_YOU_OPEN_ACTIVITY = "com.qihoo.wanyou.openactivity.add_same_game_friend";
	public  static final String EXTRA_FROM_GAME_APP         = "openactivity_from_game";
	public  static final String EXTRA_GAME_INVITE_MSG       = "openactivity_send_sms_infomation";
	public  static final String EXTRA_GAME_PACKAGENAME      = "openactivity_package_name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// UserLibrary is optional and is loaded only if its .so file exists in the app's lib
		// folder. The other libraries are required, and a missing one throws UnsatisfiedLinkError.
		File uso = new File("/data/data/" + getPackageName() + "/lib/libUserLibrary.so");
		if(uso.exists())
		{
			System.loadLibrary("UserLibrary");
		}
		System.loadLibrary("Analytics");
		System.loadLibrary("Purchase");
		System.loadLibrary("GenesisA");
		System.loadLibrary("CYPurchase");
		System.loadLibrary("QHPurchase");
		System.loadLibrary("WanYou");
		// The shared collections are recreated on every onCreate, which drops any earlier entries.
		productList = new HashMap<String, ProductInfo>();
		orderList = new ArrayList<OrderInfo>();
		mContextInstance = this;
		QHMain qhCore = new QHMain();
		qhCore.Init();
	}
	
	public static TlRun getInstance() {
		return mContextInstance;
	}
	
	/**
	 * This can be called from any thread, because mHandler shows the toast later on the main
	 * thread.
	 */
	public void SendShowToastMsg(String toastTip)
	{
		Message  msg = new Message();
		msg.what = 5;
		Bundle bun = new Bundle();
		bun.putString("toastTip", toastTip);
		msg.setData(bun);
		getInstance().SendMessage(msg);		
	}
	
	public void showToast(String toastTip){		
		Toast.makeText(TlRun.getInstance(), toastTip, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * This does the same as SendShowToastMsg, going through the instance.
	 */
	public void SendShowToastMsg_CSharp(String toastTip)
	{
		getInstance().SendShowToastMsg(toastTip);
	}
	
	/**
	 * This queues showDlg on the main thread with what 4.
	 */
	public void SendShowDlgMsg(String msgTip)
	{
		Message msg = new Message();
		msg.what = 4;
		Bundle bun = new Bundle();
		bun.putString("msgTip", msgTip);
		msg.setData(bun);
		getInstance().SendMessage(msg);
	}
	
	
	public void SendMessage(Message msg) {
		getInstance().mHandler.sendMessage(msg);
	}
	
	/**
	 * This needs the phone-state permission and can return null on devices without telephony.
	 */
	public String getImei()
	{
		TelephonyManager manager = (TelephonyManager)getInstance().getSystemService(Context.TELEPHONY_SERVICE);			

		return manager.getDeviceId();
	}
	
	
	
	 /**
	  * Builds a dialog around ManualLoginProgress that the user cannot cancel, so it stays until
	  * dismissDlg is called. It must run on the main thread, which the case 4 path through
	  * mHandler provides.
	  */
	 public void showDlg(String msg)
	 {
		 
		 mDlgEnterSafePay = new Dialog(this, R.style.progressDialog);
		 ManualLoginProgress manualLoginProgress = new ManualLoginProgress(this);
		 manualLoginProgress.show(msg);
		 mDlgEnterSafePay.setContentView(manualLoginProgress);
		 mDlgEnterSafePay.setCancelable(false);
		 mDlgEnterSafePay.show();
	 }
	 public void dismissDlg()
	 {
		 if(mDlgEnterSafePay!=null)
		 {
			 mDlgEnterSafePay.dismiss();
			 mDlgEnterSafePay = null;
		 }
	 }
	 
	/**
	 * If the package is installed, this opens it directly. Otherwise it posts what 7, so the
	 * download prompt appears on the main thread.
	 */
	public void CallWanYouFun()
	{
		
		boolean bIsWanYouExist = onIsWanyouExist();
		
		if (bIsWanYouExist) {
			onOpenAddSameGameFriendActivity();
		}else{
			SendShowDlgMsg_WanYou();
		}
	}
	
	/**
	 * Scans every installed package name for the one held in packageName and returns false when
	 * the list is null or empty.
	 */
	private boolean onIsWanyouExist(){
		// 查询系统安装的应用
		String packageName = "com.qihoo.wanyou";

		PackageManager pm = TlRun.getInstance().getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		if (pinfo != null && pinfo.size() > 0) {
			List<String> pName = new ArrayList<String>();
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
			
			return pName.contains(packageName);
		}
		
		return false;
	}
	
	/**
	 * Tries the add-friend action first, and if no activity handles it, falls back to the
	 * package's launch intent. A null launch intent or any other failure is swallowed, so in that
	 * case nothing happens.
	 */
	private void onOpenAddSameGameFriendActivity(){
		try{
			// 直接跳到玩友的启动页
			Intent intent = new Intent(EXTRA_WAN_YOU_OPEN_ACTIVITY);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_GAME_PACKAGENAME, "com.zenlanor.tlrun");
			intent.putExtra(EXTRA_GAME_INVITE_MSG, "武侠也可以跑酷，小伙伴快来跟我一起玩吧！http://map.m.360.cn/t/cyYV");
			intent.putExtra(EXTRA_FROM_GAME_APP, true);
			TlRun.getInstance().startActivity(intent);
		}catch(Exception e){
			try{
				Intent intent = TlRun.getInstance().getPackageManager().getLaunchIntentForPackage("com.qihoo.wanyou");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				TlRun.getInstance().startActivity(intent);
			}catch(Exception ex){

			}
		}
	}
	
	/**
	 * Opens the fixed download page in a browser, and returns quietly if no app handles the
	 * intent.
	 */
	public void openBrowserDownLoad(){
		try{
			Uri uri = Uri.parse("http://map.m.360.cn/t/dAqf");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}catch(Exception e){
			return;
		}
	}
	 
	public void SendShowDlgMsg_WanYou()
	{
		Message msg = new Message();
		msg.what = 7;
		TlRun.getInstance().mHandler.sendMessage(msg);
	}
	
	/**
	 * This must run on the main thread. The positive button opens the download page, and the
	 * negative button only closes the dialog.
	 */
	public void ShowWanYouDialog()
	{
	   new AlertDialog.Builder(getInstance()).setTitle("")
	   .setMessage("使用“玩友”可以帮您轻松找到更多一起玩的小伙伴，还能管理好友。赶紧来下载安装吧！")
	    .setPositiveButton("下载玩友", new DialogInterface.OnClickListener() {
	   public void onClick(DialogInterface dialog, int which) {
		      openBrowserDownLoad();
		      }
		     }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
		    	   public void onClick(DialogInterface dialog, int which) {
		    	    }
		    	  }).create().show();
	}
}
