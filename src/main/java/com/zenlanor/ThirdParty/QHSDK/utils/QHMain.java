/*
 * Runs the game's account, social and payment flows through the Matrix SDK by building intents
 * with extras and handling the string results that come back to callbacks. Init must run first: it
 * stores the singleton and the game activity that every method uses as its context, then tries a
 * silent auto-login. All state is shared through that one instance: mTokenInfo marks a logged-in
 * user, mQihooUserInfo holds the account, and the static m_strAfterLogin names the action to
 * resume once a login finishes. A payment runs as a chain: login result, then onGotTokenInfo, then
 * a user-info request, then onGotUserInfo, then a pay token, then the pay screen and mPayCallback.
 * Each outcome is reported through QHPurchaseCore.mOrder's status and QHPurchaseCore.strCallBack,
 * and orders that are still pending go to TlRun.orderList, which ResendOrderThread polls.
 */
package com.zenlanor.ThirdParty.QHSDK.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zenlanor.ThirdParty.QHSDK.QHLogin.QHLogin;
import com.zenlanor.ThirdParty.QHSDK.QHPurchase.QHPurchaseCore;
import com.zenlanor.ThirdParty.QHSDK.appserver.AddFriendListener;
import com.zenlanor.ThirdParty.QHSDK.appserver.AddFriendTask;
import com.zenlanor.ThirdParty.QHSDK.appserver.GetPayTokenListener;
import com.zenlanor.ThirdParty.QHSDK.appserver.GetPayTokenTask;
import com.zenlanor.ThirdParty.QHSDK.appserver.QihooUserInfo;
import com.zenlanor.ThirdParty.QHSDK.appserver.QihooUserInfoListener;
import com.zenlanor.ThirdParty.QHSDK.appserver.QihooUserInfoTask;
import com.zenlanor.ThirdParty.QHSDK.appserver.TokenInfo;
import com.zenlanor.ThirdParty.QHSDK.appserver.TokenInfoListener;
import com.zenlanor.ThirdParty.QHSDK.appserver.TokenInfoTask;
import com.zenlanor.ThirdParty.QHSDK.common.QihooPayInfo;
import com.zenlanor.ThirdParty.QHSDK.common.SdkLoginListener;
import com.zenlanor.tlrun.R;
import com.zenlanor.tlrun.TlRun;
import com.zenlanor.tlrun.Util;
import com.zenlanor.tlrun.common.OrderInfo;
import com.zenlanor.tlrun.common.OrderInfoTask;
import com.zenlanor.tlrun.common.ProductInfo;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for login, token and user-info results, so the SDK tasks it starts
 * write back into the same instance that getInstance returns.
 */
public class QHMain implements SdkLoginListener, TokenInfoListener,
QihooUserInfoListener
{
	private static final String TAG = "QHMain";

	/**
	 * Game activity used as the Context for every intent, toast and Matrix call; it stays null
	 * until Init runs.
	 */
	private static TlRun mTlRunInstance = null;

	private static QHMain mContextInstance = null;

	/**
	 * Pending action to resume after a login: "invite", "rank" and "IsSinaLogin" are set here,
	 * "pay" is only compared against, and each handler clears it to null once the action has run.
	 */
	public static String m_strAfterLogin = null;

	/**
	 * Silent auto-login without offline support can fill mTokenInfo from an earlier session
	 * without showing a login screen.
	 */
	public void Init()
	{
		mContextInstance = this;
		mTlRunInstance = TlRun.getInstance();
		doSdkAutoLoginSilent(false);
	}

	/**
	 * Returns null until Init has run.
	 */
	public static QHMain getInstance()
	{
		return mContextInstance;
	}

	/**
	 * Set by onGotUserInfo only for valid user info, or set to an empty placeholder in offline
	 * mode; pay info cannot be built while it is null.
	 */
	public QihooUserInfo mQihooUserInfo;

	/**
	 * A non-null value is the logged-in test used by the invite, rank, share and score methods;
	 * onGotTokenInfo sets it only when the access token is non-empty.
	 */
	public TokenInfo mTokenInfo;

	/**
	 * Starts a login and leaves the "invite" marker when nobody is logged in, so mLoginCallback
	 * opens the friends screen once a token arrives.
	 */
	public void InviteFriend()
	{
		if (getInstance().mTokenInfo == null)
		{
			getInstance().Do360Login();
			m_strAfterLogin = "invite";
		}
		else
		{
			getInstance().GetFriendsUI();
		}
	}

	/**
	 * Needs mTokenInfo to be non-null because its access token goes into the intent; the screen's
	 * result is only printed.
	 */
	private void GetFriendsUI()
	{
		Intent intent = new Intent(mTlRunInstance, ContainerActivity.class);
		intent.putExtra("function_code", 54);
		intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("access_token", getInstance().mTokenInfo.getAccessToken());
		intent.putExtra("screen_orientation", false);
		intent.putExtra("insdk_version", Matrix.getVersion(mTlRunInstance));
		Matrix.invokeActivity(mTlRunInstance, intent, new IDispatcherCallback()
		{
			@Override
			public void onFinished(String data)
			{
				System.out.println("result: " + data);
			}
		});

	}

	/**
	 * Sharing takes two SDK calls: the first checks that the account is bound, and only a reply
	 * like {"errno":"0","data":{"status":"1"}} leads to the second call, which posts the text. An
	 * errno of "0" with any other status shows the share-failed toast, any other errno shows the
	 * network toast, and an unparsable reply shows the share-failed toast.
	 */
	public void ShareInSina()
	{
		Intent intent = getCheckBindSinaWeiboIntent();
		Matrix.execute(mTlRunInstance, intent, new IDispatcherCallback()
		{
			@Override
			public void onFinished(String data)
			{
				// A null result, such as the screen closing without an answer, ends the share with
				// no toast.
				if (data == null)
					return;
				try
				{
					JSONObject result = new JSONObject(data);
					String errno =result.optString("errno");
					if ("0".equals(errno))
					{
						String status;
						JSONObject content =result.optJSONObject("data");
						if(content!=null)
							status = content.optString("status");
						else
							status = null;

						if ("1".equals(status))
						{
							// _score is read when this callback runs, so the text carries the
							// value from the latest doSdkCheckBindSinaWeibo call, even across a
							// login round trip.
							String str = "我在金庸跑酷游戏中疯狂的奔跑了"
									+ _score
									+ "分，小伙伴们都惊呆了，你还在等什么，快快随我一同轻功飞舞吧！#金庸跑酷# http://map.m.360.cn/t/cyYV";
							Intent intent = getSinaWeiboShareIntent(getInstance().mTokenInfo, str, "");
							Matrix.execute(mTlRunInstance, intent, new IDispatcherCallback()
							{
								@Override
								public void onFinished(String data)
								{
									// errno stays null when the reply can't be parsed, so the
									// toast below then reports failure.
									String errno = null;
									try
									{
										errno = new JSONObject(data).optString("errno");
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									Toast toast = Toast.makeText(mTlRunInstance, "0".equals(errno) ? "分享成功" : "分享失败，请重试", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							});
						}
						else
						{
							Toast toast = Toast.makeText(mTlRunInstance, "分享失败，请重试",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
					else
					{
						Toast toast = Toast.makeText(mTlRunInstance, "网络异常，请重试",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Toast toast = Toast.makeText(mTlRunInstance, "分享失败，请重试", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	/**
	 * Reads the access token from mTokenInfo, so it may only be called after a login.
	 */
	private Intent getCheckBindSinaWeiboIntent()
	{
		Intent intent = new Intent();
		intent.putExtra("function_code", 28);
		intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("access_token", getInstance().mTokenInfo.getAccessToken());
		intent.putExtra("screen_orientation", false);
		return intent;
	}

	/**
	 * Passes the text and the picture path as given; ShareInSina passes an empty path.
	 */
	private Intent getSinaWeiboShareIntent(TokenInfo tokeninfo, String strContent, String filePath)
	{
		Intent intent = new Intent();
		intent.putExtra("function_code", 26);
		intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("access_token", tokeninfo.getAccessToken());
		intent.putExtra("weibo_content", strContent);
		intent.putExtra("weibo_content_pic", filePath);
		return intent;
	}

	/**
	 * Kept static so the score still exists when a share is resumed after a login.
	 */
	public static int _score = 0;
	/**
	 * Stores the score before the login check so that a deferred share, resumed through the
	 * "IsSinaLogin" marker, posts the same number.
	 */
	protected void doSdkCheckBindSinaWeibo(int score)
	{
		_score = score;
		if (getInstance().mTokenInfo == null)
		{
			getInstance().Do360Login();
			m_strAfterLogin = "IsSinaLogin";
		}
		else
		{
			getInstance().ShareInSina();
		}

	}

	/**
	 * Same pattern as InviteFriend: with no token it starts a login and leaves the "rank" marker
	 * for mLoginCallback.
	 */
	private void GetRank()
	{
		if (getInstance().mTokenInfo == null)
		{
			getInstance().Do360Login();
			m_strAfterLogin = "rank";
		}
		else
		{
			getInstance().GetRank_UI();
		}
	}

	/**
	 * Builds the same kind of intent as GetFriendsUI and adds the app name; the result is only
	 * printed.
	 */
	private void GetRank_UI()
	{
		Intent intent = new Intent(mTlRunInstance, ContainerActivity.class);
		intent.putExtra("function_code", 53);
		intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("access_token", getInstance().mTokenInfo.getAccessToken());
		intent.putExtra("screen_orientation", false);
		intent.putExtra("insdk_version", Matrix.getVersion(mTlRunInstance));
		intent.putExtra("app_name","金庸跑酷");
		Matrix.invokeActivity(mTlRunInstance, intent, new IDispatcherCallback()
		{
			@Override
			public void onFinished(String data)
			{
				System.out.println("result: " + data);
			}
		});
	}

	/**
	 * Does nothing without a login. The score is sent as a decimal string, for example 1500
	 * becomes "1500", and the SDK reply is only printed.
	 */
	private void UploadScore(int iScore)
	{
		if (getInstance().mTokenInfo != null)
		{
			Intent intent = new Intent();
			intent.putExtra("function_code", 20);
			intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
			intent.putExtra("score", String.valueOf(iScore));
			intent.putExtra("topnid", "0");
			intent.putExtra("access_token", getInstance().mTokenInfo.getAccessToken());
			Matrix.execute(mTlRunInstance, intent, new IDispatcherCallback()
			{
				@Override
				public void onFinished(String data)
				{
					System.out.println(data);
				}
			});
		}
	}

	private static String getImei()
	{
		return mTlRunInstance.getImei();
	}

	/**
	 * Always asks for a portrait screen, a transparent background and the app key as the client
	 * id, and the result goes to mLoginCallback.
	 */
	public void Do360Login()
	{
		getInstance().doSdkLogin(false, true, Matrix.getAppKey(mTlRunInstance));
	}

	/**
	 * Shows the close icon by default.
	 */
	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent, String clientId)
	{
		doSdkLogin(isLandScape, isBgTransparent, clientId, true);
	}

	/**
	 * Offline login and the auto-login switch are always off on this path.
	 */
	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent, String clientId,
			boolean isShowCloseIcon)
	{
		Intent intent = getLoginIntent(isLandScape, isBgTransparent, clientId,
				isShowCloseIcon, false, false);
		Matrix.invokeActivity(mTlRunInstance, intent, getInstance().mLoginCallback);
	}

	/**
	 * Leaves client_id out when it is empty; response_type "token" asks the SDK to return the
	 * access token itself, which mLoginCallback parses.
	 */
	private Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent, String clientId,
			boolean isShowCloseIcon, boolean isSupportOffline, boolean showSwitch)
	{
		Intent intent = new Intent(mTlRunInstance, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandScape);
		intent.putExtra("login_bg_transparent", isBgTransparent);
		intent.putExtra("login_show_close_icon", isShowCloseIcon);
		if (!TextUtils.isEmpty(clientId))
		{
			intent.putExtra("client_id", clientId);
		}
		intent.putExtra("response_type", "token");
		intent.putExtra("app_imei", getImei());
		intent.putExtra("insdk_version", Matrix.getVersion(mTlRunInstance));
		intent.putExtra("app_version", Matrix.getAppVersionName(mTlRunInstance));
		intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("app_channel", Matrix.getChannel());
		intent.putExtra("function_code", 1);
		intent.putExtra("login_from", "mpc" + "_" + "yxhezi_and_sdk");
		intent.putExtra("support_offline", isSupportOffline);
		intent.putExtra("show_autologin_switch", showSwitch);
		return intent;
	}

	/**
	 * Stores the token only when its access token is non-empty, then requests the user info, whose
	 * answer comes back to onGotUserInfo. If the token is missing while a payment is pending, it
	 * writes the product's register id to strCallBack, the same report the pay flow makes when it
	 * ends.
	 */
	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo)
	{
		if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken()))
		{
			getInstance().mTokenInfo = tokenInfo;

			if ("pay" == m_strAfterLogin)
			{
				mTlRunInstance.SendShowDlgMsg(mTlRunInstance.getString(R.string.entering_safe_pay));
			}
			QihooUserInfoTask.doRequest(mTlRunInstance, tokenInfo.getAccessToken(),
					Matrix.getAppKey(mTlRunInstance), getInstance());
		}
		else
		{
			if ("pay" == m_strAfterLogin)
			{
				if (QHPurchaseCore.mOrder == null
						|| QHPurchaseCore.mOrder.getProduct() == null)
					return;
				QHPurchaseCore.strCallBack = QHPurchaseCore.mOrder.getProduct().getmGoodsRegisterId();
			}
		}
	}

	/**
	 * Exchanges the code for a token through TokenInfoTask, whose result comes back to
	 * onGotTokenInfo; an empty code only shows a toast.
	 */
	@Override
	public void onGotAuthorizationCode(String authorizationCode)
	{
		if (TextUtils.isEmpty(authorizationCode))
		{
			mTlRunInstance.SendShowToastMsg(mTlRunInstance.getString(R.string.get_code_fail));
		}
		else
		{
			TokenInfoTask.doRequest(mTlRunInstance, authorizationCode,
					Matrix.getAppKey(mTlRunInstance), getInstance());
		}
	}

	/**
	 * With valid user info and a payment pending, the payment starts here. Clearing the marker
	 * stops the later pay check in mLoginCallback from starting it a second time. With invalid
	 * user info, it closes the progress dialog and reports the product id back.
	 */
	@Override
	public void onGotUserInfo(QihooUserInfo userInfo)
	{
		if (userInfo != null && userInfo.isValid())
		{
			getInstance().mQihooUserInfo = userInfo;
			if ("pay" == m_strAfterLogin)
			{
				doSdkPay(false, true, getInstance().mTokenInfo);
				m_strAfterLogin = null;
			}
		}
		else
		{
			TlRun.getInstance().dismissDlg();
			if (QHPurchaseCore.mOrder == null || QHPurchaseCore.mOrder.getProduct() == null)
				return;
			QHPurchaseCore.strCallBack = QHPurchaseCore.mOrder.getProduct().getmGoodsRegisterId();
		}
	}

	public void doSdkPay(boolean isLandScape, boolean isFixed, TokenInfo token)
	{
		toSdkPay(isLandScape, isFixed, token);
	}

	/**
	 * Fetches a pay token with the login token. All three outcomes first close the dialog shown
	 * when the payment began. An empty pay token or missing user info reports the product id and
	 * shows a toast; otherwise it opens the pay screen, whose result goes to mPayCallback.
	 */
	private void toSdkPay(final boolean isLandScape, final boolean isFixed,
			TokenInfo curtoken)
	{
		GetPayTokenTask.doGetPayToken(mTlRunInstance, curtoken, new GetPayTokenListener()
		{
			@Override
			public void onPayTokenGeted(String token)
			{
				TlRun.getInstance().dismissDlg();
				if (TextUtils.isEmpty(token))
				{
					Toast.makeText(mTlRunInstance, R.string.enter_safe_env_failed,
							Toast.LENGTH_LONG).show();
					QHPurchaseCore.strCallBack = QHPurchaseCore.mOrder.getProduct().getmGoodsRegisterId();
				}
				else
				{
					QihooPayInfo pay = getQihooPayInfo(isFixed, token);
					if (pay == null)
					{
						QHPurchaseCore.strCallBack = QHPurchaseCore.mOrder.getProduct().getmGoodsRegisterId();
						Toast.makeText(mTlRunInstance, "获取用户信息失败", Toast.LENGTH_LONG).show();
					}
					else
					{
						Intent intent = getPayIntent(isLandScape, pay);
						Matrix.invokeActivity(mTlRunInstance, intent, getInstance().mPayCallback);
					}
				}
			}
		});
	}

	/**
	 * A fixed price is converted from the product's decimal price string to whole cents, for
	 * example "12.5" gives 1250.0, rounded to 1250, sent as "1250". A price that isn't fixed sends
	 * "0".
	 */
	protected QihooPayInfo getQihooPayInfo(boolean isFixed, String payToken)
	{
		QihooPayInfo payInfo;
		if (isFixed)
		{
			String strPrice = QHPurchaseCore.mOrder.getProduct().getmGoodsPrice();
			double dPrice = Double.valueOf(strPrice);
			payInfo = getQihooPay(String.valueOf((int) Math.round(dPrice * 100)), payToken);
		}
		else
		{
			payInfo = getQihooPay("0", payToken);
		}
		return payInfo;
	}

	/**
	 * Returns null when no user info is stored, and toSdkPay treats that as a failure. The new
	 * order id is written both into the pay info and into QHPurchaseCore.mOrder, so the
	 * verification in mPayCallback asks about the same order that was paid.
	 */
	private QihooPayInfo getQihooPay(String moneyAmount, String payToken)
	{
		QihooPayInfo qihooPay;
		QihooUserInfo userInfo = getInstance().mQihooUserInfo;
		if (userInfo == null)
		{
			qihooPay = null;
		}
		else
		{
			String qihooUserId = getInstance().mQihooUserInfo.getId();
			ProductInfo product =  QHPurchaseCore.mOrder.getProduct();
			qihooPay = new QihooPayInfo();
			qihooPay.setAccessToken(payToken);
			qihooPay.setQihooUserId(qihooUserId);
			qihooPay.setMoneyAmount(moneyAmount);
			// An exchange rate of "1" passes the amount through unchanged.
			qihooPay.setExchangeRate("1");
			qihooPay.setProductName(product.getmGoodsName());
			qihooPay.setProductId(product.getmGoodsRegisterId());
			qihooPay.setNotifyUri("http://billing.example/service/QiHooPayAction");
			qihooPay.setAppName("金庸跑酷");
			qihooPay.setAppUserName(userInfo.getName());
			qihooPay.setAppUserId(userInfo.getId());
			qihooPay.setAppExt1("TnpJd1lqQmlabUkwTjJGaVpXSmlNVEptTVdVNU5UVmhZV1kzTkdVNE0yWT0=");
			qihooPay.setAppExt2("1386575082087");
			String orderId = Util.creaetOrderID(userInfo.getId());
			qihooPay.setAppOrderId(orderId);
			QHPurchaseCore.mOrder.setOrderId(orderId);
		}
		return qihooPay;
	}

	/**
	 * Copies each pay-info field to the bundle key the SDK reads, and marks the request with
	 * function code 2.
	 */
	private Intent getPayIntent(boolean isLandScape, QihooPayInfo pay)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token", pay.getAccessToken());
		bundle.putString("qihoo_user_id", pay.getQihooUserId());
		bundle.putString("amount", pay.getMoneyAmount());
		bundle.putString("rate", pay.getExchangeRate());
		bundle.putString("product_name", pay.getProductName());
		bundle.putString("product_id", pay.getProductId());
		bundle.putString("notify_uri", pay.getNotifyUri());
		bundle.putString("app_name", pay.getAppName());
		bundle.putString("app_user_name", pay.getAppUserName());
		bundle.putString("app_user_id", pay.getAppUserId());
		bundle.putString("app_ext_1", pay.getAppExt1());
		bundle.putString("app_ext_2", pay.getAppExt2());
		bundle.putString("app_order_id", pay.getAppOrderId());
		bundle.putInt("function_code", 2);
		Intent intent = new Intent(mTlRunInstance, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * A null result sets QHLogin.iCallBackState to 0 and keeps the current login. Otherwise both
	 * login fields are cleared first, so stale values can't outlive a failed login, and the result
	 * then goes through onGotTokenInfo. After that, any pending rank, invite or share action runs.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback()
	{
		@Override
		public void onFinished(String data)
		{
			if (data == null)
			{
				QHLogin.iCallBackState = 0;
			}
			else
			{
				getInstance().mTokenInfo = null;
				getInstance().mQihooUserInfo = null;
				Log.d(TAG, "mLoginCallback, data is " + data);
				TokenInfo tokenInfo = TokenInfo.parseJson(data);
				onGotTokenInfo(tokenInfo);

				if (getInstance().mTokenInfo != null)
				{
					if ("rank" == m_strAfterLogin)
					{
						getInstance().GetRank_UI();
						m_strAfterLogin = null;
					}
					else if ("invite" .equals(m_strAfterLogin))
					{
						getInstance().GetFriendsUI();
						m_strAfterLogin = null;
					}
					else if ("IsSinaLogin" .equals(m_strAfterLogin))
					{
						getInstance().ShareInSina();
						m_strAfterLogin = null;
					}
				}

				// This pay branch fires only if the user info is already set again when
				// onGotTokenInfo returns; otherwise onGotUserInfo starts the payment when the info
				// arrives.
				if (getInstance().mQihooUserInfo != null)
				{
					if ("pay" == m_strAfterLogin)
					{
						mTlRunInstance.SendShowDlgMsg(mTlRunInstance.getString(R.string.entering_safe_pay));
						doSdkPay(false, true, getInstance().mTokenInfo);
						m_strAfterLogin = null;
					}
				}
			}
		}
	};

	/**
	 * Verifies a successful payment with the app server. A result of "-2" or "" queues the order
	 * for retry, "-3" or "-1" sets status -1, and any other result, including a queued one, sets
	 * status 2. A non-zero error_code sets -1. Every path writes the product id to strCallBack.
	 */
	private IDispatcherCallback	mPayCallback	= new IDispatcherCallback()
												{
													@Override
													public void onFinished(String data)
													{
														Log.d(TAG, "mPayCallback, data is " + data);
														JSONObject jsonRes;
														try
														{
															// A pay screen closed without a result (data null) fails the order, as an unreadable one does.
															jsonRes = new JSONObject(data == null ? "{}" : data);

															// A missing error_code or error_msg throws
															// JSONException, which sends the order to the
															// failure branch below.
															int errorCode = jsonRes.getInt("error_code");
															String errorMsg = jsonRes.getString("error_msg");
															if (errorCode == 0)
															{
																OrderInfo tmpOrder = QHPurchaseCore.mOrder;
																// 向应用服务器验证订单
																String strResult = OrderInfoTask.doRequestOrderVerify(tmpOrder.getProduct(), tmpOrder.getOrderId());
																String payRestult = OrderInfo.parseVerifyResult(strResult);
																if(payRestult.equals("-2") || payRestult.equals("")/*平台没有返回数据情况就default -2 重试*/)
																{
																	// The list lock covers both the add and the
																	// IsSchedule test, so at most one ResendOrderThread
																	// polls the queue at a time.
																	synchronized (TlRun.orderList)
																	{
																		TlRun.orderList.add(tmpOrder);
																		if(!IsSchedule)
																		{
																			new Thread(new ResendOrderThread()).start();
																			IsSchedule = true;
																		}
																	}
																}
																else if(payRestult.equals("0"))
																{
																	
																}
																if(payRestult.equals("-3") || payRestult.equals("-1"))
																{
																	QHPurchaseCore.mOrder.setStatue(-1);
																}
																else
																{
																	QHPurchaseCore.mOrder.setStatue(2);
																}
																QHPurchaseCore.strCallBack = tmpOrder.getProduct().getmGoodsRegisterId();
																
															}
															else
															{
																QHPurchaseCore.mOrder.setStatue(-1);
															}
															
															QHPurchaseCore.strCallBack = QHPurchaseCore.mOrder.getProduct().getmGoodsRegisterId();
															Toast.makeText(TlRun.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
														}
														catch (JSONException e)
														{
															e.printStackTrace();
															QHPurchaseCore.mOrder.setStatue(-1);
															QHPurchaseCore.strCallBack = QHPurchaseCore.mOrder.getProduct().getmGoodsRegisterId();
														}
													}
												};

	/**
	 * Needs a non-null token; the answer goes to onGotUserInfo like any other user-info request.
	 */
	public void doRequestUserInfo(TokenInfo tokenInfo)
	{
		QihooUserInfoTask.doRequest(mTlRunInstance, tokenInfo.getAccessToken(),
				Matrix.getAppKey(mTlRunInstance), getInstance());
	}

	/**
	 * Runs only for valid user info; otherwise checkLoginInfo shows the login-required toast. The
	 * SDK reply is shown as a toast and printed.
	 */
	protected void doSdkGetFriend(QihooUserInfo usrInfo, TokenInfo tokeninfo)
	{
		if (checkLoginInfo(usrInfo))
		{
			Intent intent = getInstance().getGetFriendIntent(tokeninfo);
			Matrix.execute(mTlRunInstance, intent, new IDispatcherCallback()
			{
				@Override
				public void onFinished(String data)
				{
					Toast.makeText(mTlRunInstance, data, Toast.LENGTH_SHORT).show();
					System.out.println(data);
				}
			});
		}
	}

	private Intent getGetFriendIntent(TokenInfo token)
	{
		Intent intent = new Intent();
		intent.putExtra("function_code", 23);
		intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("access_token", token.getAccessToken());
		return intent;
	}

	/**
	 * Treats null or invalid user info as not logged in, and tells the player so before returning
	 * false.
	 */
	private boolean checkLoginInfo(QihooUserInfo info)
	{
		if (info == null || !info.isValid())
		{
			mTlRunInstance.SendShowToastMsg("需要登录才能执行此操作");
			return false;
		}

		return true;
	}

	/**
	 * With offline support, empty placeholders are set before the request. The reply always goes
	 * through mLoginCallbackSupportOffline, which either handles offline mode or hands the reply
	 * to mLoginCallback.
	 */
	protected void doSdkAutoLoginSilent(boolean isSupportOffline)
	{
		if (isSupportOffline)
		{
			getInstance().mTokenInfo = new TokenInfo();
			getInstance().mQihooUserInfo = new QihooUserInfo();
		}

		Intent intent = getAutoLoginSilentIntent(isSupportOffline);
		Matrix.execute(mTlRunInstance, intent, new IDispatcherCallback()
		{
			@Override
			public void onFinished(String data)
			{
				System.out.println(data);
				mLoginCallbackSupportOffline.onFinished(data);
			}
		});
	}

	/**
	 * Null data is ignored. A reply whose data.mode is "offline" keeps placeholder login objects
	 * and fills the user id and nick from AddFriendTask. Any other mode goes to the normal login
	 * callback. A reply without a "data" object throws, is logged, and logs nobody in.
	 */
	private IDispatcherCallback mLoginCallbackSupportOffline = new IDispatcherCallback()
	{
		@Override
		public void onFinished(String data)
		{
			if (data != null)
			{
				Log.d(TAG, "mLoginCallbackSupportOffline, data is " + data);
				try
				{
					JSONObject json = new JSONObject(data);
					JSONObject jsonObjectData = json.getJSONObject("data");
					String mode = jsonObjectData.optString("mode", "");

					if (!TextUtils.isEmpty(mode) && mode.equals("offline"))
					{
						Toast.makeText(mTlRunInstance, "login success in offline mode",
								Toast.LENGTH_SHORT).show();

						// The placeholder token is non-null, so the logged-in checks in the
						// invite, rank, share and score methods pass in offline mode.
						mTokenInfo = new TokenInfo();
						mQihooUserInfo = new QihooUserInfo();

						AddFriendTask.doAddFriendTask(mTlRunInstance, null, false,
								new AddFriendListener()
								{
									@Override
									public void onAddFriendTaskResult(String strResult)
									{
										Toast.makeText(mTlRunInstance, strResult, Toast.LENGTH_LONG).show();
										try
										{
											// qid and nick fall back to empty strings when the
											// reply lacks them; a reply that can't be parsed
											// leaves the placeholder unchanged.
											JSONObject jodata = new JSONObject(strResult)
											.getJSONObject("data");
											String qid = jodata.optString("qid", "");
											String nick = jodata.optString("nick", "");
											mQihooUserInfo.setId(qid);
											mQihooUserInfo.setNick(nick);
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
								});
					}
					else
					{
						getInstance().mLoginCallback.onFinished(data);
					}
				}
				catch (Exception e)
				{
					Log.e(TAG, "mLoginCallbackSupportOffline exception", e);
				}
			}
		}
	};

	/**
	 * Carries the same identity extras as the login intent but with function code 59 and no
	 * display options, since it is sent with Matrix.execute rather than opened as a screen.
	 */
	private Intent getAutoLoginSilentIntent(boolean isSupportOffline)
	{
		Intent intent = new Intent();
		intent.putExtra("client_id", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("response_type", "token");
		intent.putExtra("app_imei", getImei());
		intent.putExtra("insdk_version", Matrix.getVersion(mTlRunInstance));
		intent.putExtra("app_version", Matrix.getAppVersionName(mTlRunInstance));
		intent.putExtra("app_key", Matrix.getAppKey(mTlRunInstance));
		intent.putExtra("app_channel", Matrix.getChannel());
		intent.putExtra("function_code", 59);
		intent.putExtra("login_from", "mpc" + "_" + "yxhezi_and_sdk");
		intent.putExtra("support_offline", isSupportOffline);
		return intent;
	}
	
	/**
	 * True while a ResendOrderThread is running; it is set and cleared only while holding the
	 * TlRun.orderList lock.
	 */
	private static boolean	IsSchedule = false;
	
	// Re-verifies queued orders every 10 seconds until the queue is empty
	class ResendOrderThread implements Runnable
	{

		/**
		 * Each pass asks the server about every queued order. Orders answered "0", "-3" or "-1"
		 * leave the queue, and all others stay for the next pass, which runs after a 10-second
		 * pause.
		 */
		@Override
		public void run()
		{
			while(true)
			{
				for(int i = 0 ; i<TlRun.orderList.size() ; i++)
				{
					OrderInfo tmpOrder = TlRun.orderList.get(i);
					// Null entries are skipped and stay in the list.
					if(tmpOrder == null)
						continue;
					
					// 向应用服务器验证订单
					String strResult = OrderInfoTask.doRequestOrderVerify(tmpOrder.getProduct(), tmpOrder.getOrderId());
					String payRestult = OrderInfo.parseVerifyResult(strResult);
					synchronized (TlRun.orderList)
					{
						if(payRestult.equals("0"))
						{
							TlRun.orderList.remove(i);
						}
						// -3和-1算失败，其他都认为是处理中进入下次轮询
						else if(payRestult.equals("-3") || payRestult.equals("-1"))
						{
							TlRun.orderList.remove(i);
						}
					}
				}
				
				// The check and the flag go together, so an order added meanwhile starts a new thread.
				synchronized (TlRun.orderList)
				{
					if(TlRun.orderList.isEmpty())
					{
						IsSchedule = false;
						break;
					}
				}
				
				try
				{
					// An interrupt is only logged, and polling goes on until the queue empties.
					Thread.sleep(10000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
