/*
 * Starts a purchase for a goods ID using the product list held in TlRun. If the list is empty, it
 * remembers the ID, shows a wait dialog and requests the list. The request callback parses the
 * reply, and OnGetGoodsList resumes payment with the remembered ID. doQHPay then logs in, fetches
 * user info or calls the SDK pay, depending on which parts of the QHMain session exist. When the
 * product is missing, the goods ID goes to strCallBack so callBackHandler reports it to native
 * code with the order status.
 */
package com.zenlanor.ThirdParty.QHSDK.QHPurchase;

import com.zenlanor.CallBack.CSharpCallBack;
import com.zenlanor.ThirdParty.QHSDK.utils.QHMain;
import com.zenlanor.tlrun.R;
import com.zenlanor.tlrun.TlRun;
import com.zenlanor.tlrun.common.GetGoodsListListener;
import com.zenlanor.tlrun.common.OrderInfo;
import com.zenlanor.tlrun.common.ProductInfo;
import com.zenlanor.tlrun.common.ProductInfoTask;

import org.json.JSONException;

public class QHPurchaseCore {
	
	public static String strCallBack = null;
	public static OrderInfo mOrder = null;
	public static String payingItemId = null;
	public void QHPlaceOrder(String goodsId,String goodsName,int goodsNum,int goodsRPrice,int goodsMPrice)
	{
		if(TlRun.productList.isEmpty())
		{
			payingItemId = goodsId;
			TlRun.getInstance().SendShowDlgMsg("正在更新商品列表，请稍等");
			this.doGetGoodsList();
		}else {
			this.doQHPay(goodsId);
		}
	}
	
	private void doQHPay(String goodsId)
	{
		ProductInfo product = TlRun.productList.get(goodsId);
		
		// A missing product yields an empty OrderInfo, and its getStatue value is what
		// callBackHandler later sends with the goods ID.
		if(product ==null){
			mOrder = new OrderInfo();
			strCallBack = goodsId;
			TlRun.getInstance().SendShowToastMsg("更新商品列表失败，请检查网络连接");
		}else{
			mOrder = new OrderInfo(product);
			// The branches pick the first missing step. No token starts login and sets
			// m_strAfterLogin to "pay", and a token without user info requests it. Only with both
			// does the pay call run.
			if (QHMain.getInstance().mTokenInfo == null) {
				QHMain.getInstance().Do360Login();
				QHMain.m_strAfterLogin="pay";
		    }else if (QHMain.getInstance().mQihooUserInfo == null) {
		    	TlRun.getInstance().SendShowDlgMsg(TlRun.getInstance().getString(R.string.entering_safe_pay));
				QHMain.getInstance().doRequestUserInfo(QHMain.getInstance().mTokenInfo);
		    }else{
		    	TlRun.getInstance().SendShowDlgMsg(TlRun.getInstance().getString(R.string.entering_safe_pay));
				QHMain.getInstance().doSdkPay(false,true,QHMain.getInstance().mTokenInfo);
		    }
		}		
	}
	
	public void OnGetGoodsList()
	{
		// Only a purchase that waited for the list resumes here. Clearing payingItemId after
		// doQHPay stops a later list refresh from paying again.
		if (payingItemId != null) {
			TlRun.getInstance().dismissDlg();
			this.doQHPay(payingItemId);
			payingItemId = null;
		}
	}
	
	public static void callBackHandler()
	{	
		if(strCallBack!=null)
		{
			// doQHPay sets mOrder just before strCallBack, so the order is present when the goods
			// ID is reported.
			CSharpCallBack.CYOnOrderSuccuess(strCallBack,mOrder.getStatue());	
			strCallBack=null;
		}
	}
	
	private void doGetGoodsList() {
		try {
			ProductInfoTask.doPostRequest(TlRun.getInstance(), ProductInfoTask.getQihooProductdata(), new GetGoodsListListener() {
				
				@Override
				public void onGoodsListGeted(String goodsListRet) {
					ProductInfo.parseProductInfo(goodsListRet);
					OnGetGoodsList();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
