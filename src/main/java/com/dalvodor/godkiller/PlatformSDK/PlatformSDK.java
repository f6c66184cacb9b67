/*
 * Wraps BDGameSDK calls for the game and reports results to the JavaScript layer by evaluating
 * IOSEventListener(event, code, arg1, arg2) through the script bridge on the GL thread. One lazily
 * created instance, plus static fields, holds the main activity, the ad page, the analytics object
 * and the last order number. setMainActivity must come before init, which builds the ad and
 * analytics objects from that activity and registers the account-switch and session-invalid
 * listeners. login, pay and destroyGame are static. login and destroyGame run their SDK work on
 * the UI thread.
 */
package com.dalvodor.godkiller.PlatformSDK;

import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {
	
	public static int currentPlatformType = 7;

	public static int getCurrentPlatformType() {
		return currentPlatformType;
	}

	/* 获取游戏主Activity */
	public static Cocos2dxActivity mMainActivity = null;
	
	/* 单例 */
	public static PlatformSDK pInstance = null;

	/* 支付成功 回调游戏方法告诉玩家账单编号 */
	public static String billNO = "";

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static PlatformSDK getInstance() {
		if (pInstance == null) {
			pInstance = new PlatformSDK();
		}
		return pInstance;
	}

	/* 设置主Activity，该方法在游戏启动时调用 */
	public void setMainActivity(Cocos2dxActivity context) {
		// Each new activity replaces the last, so callbacks reach the live one.
		mMainActivity = context;
	}

	/* 获取主Activity */
	public Cocos2dxActivity getMainActivity() {
		return mMainActivity;
	}

	/*****************************************************************
	 * 功能：以下接口通常是与JS层进行交互的接口
	 *****************************************************************/
	/* 登录接口 */
	public static void login() {
		System.out.println("登录开始");
		// With no registered activity, the call does nothing.
		if (mMainActivity != null) {
		mMainActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.login(new IResponse<Void>() {
					public void onResponse(int resultCode, String resultDesc, Void extraData) {
						Log.d("login", "this resultCode is " + resultCode);
						switch (resultCode) {
						// 登陆成功
						case 0:
							// The script is evaluated on the GL thread. Example: uid 123 and token
							// abc produce IOSEventListener('login',0,'123','abc').
							mMainActivity.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									System.out.println("登录成功");
									String callStr = String.format("IOSEventListener('%s',%d,'%s','%s')",
											"login", 0, BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken());
									Cocos2dxJavascriptJavaBridge.evalString(callStr);
								}
							});
							break;
						// 登陆失败
						case -21:
							// 未登录时重新显示登录界面
							if (!BDGameSDK.isLogined()) {
								System.out.println("登录失败");
								// Calling login again reopens the login UI. On failure or cancel
								// this repeats until the SDK reports a logged-in user.
								login();
							}
							break;
						// 登陆取消
						case -20:
							// 未登录时重新显示登录界面
							if (!BDGameSDK.isLogined()) {
								System.out.println("登录取消");
								login();
						
							}
							break;
						default:
							break;
						}
					}
				});
			}
		});
		}
	}

	/*****************************************************************
	 * 功能：初始化SDK 该方法在游戏启动时调用
	 * 1.初始化统计和AD 
	 * 2.设置悬浮窗切换帐号回调和SessionInvalid回调
	 *****************************************************************/
	public void init() {
		// Both objects are built from getMainActivity(), so this needs setMainActivity to have run
		// first. Until init runs, getActivityAdPage and getActivityAnalytics return null.
		mActivityAnalytics = new ActivityAnalytics(getInstance().getMainActivity());
		// 初始化AD接口
		mActivityAdPage = new ActivityAdPage(getInstance().getMainActivity(), new ActivityAdPage.Listener() {

			@Override
			public void onClose() {
			}
		});
		
		//当用户在悬浮窗进行帐号切换时触发
		setSuspendWindowChangeAccountListener();
	
		//SessionInvalid
		setSessionInvalidListener();
		
	}
	
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>(){

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				
				switch (resultCode) {
						//切换成功
						case 0:
							// A successful switch sends code 1 with an empty uid and token. This
							// differs from the code 0 with credentials that a normal login sends.
							PlatformSDK.getInstance().getMainActivity().runOnGLThread(new Runnable() {
								@Override
								public void run() {
									System.out.println("切换成功");
									String callStr = String.format("IOSEventListener('%s',%d,'%s','%s')",
											"login", 1, "", "");
									Cocos2dxJavascriptJavaBridge.evalString(callStr);
								}
							});
							break;
						//切换失败
						case -21:
							// A failed switch starts a new login and also sends the same code-1
							// event as a successful switch. A cancel only logs.
							login();
							PlatformSDK.getInstance().getMainActivity().runOnGLThread(new Runnable() {
								@Override
								public void run() {
									System.out.println("切换失败");
									String callStr = String.format("IOSEventListener('%s',%d,'%s','%s')",
											"login", 1, "", "");
									Cocos2dxJavascriptJavaBridge.evalString(callStr);
								}
							});
							break;
						//切换取消
						case -20:
							System.out.println("切换取消");
							break;
						default:
							break;
				}
			}
		});
	}

	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>(){

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				
				switch (resultCode) {
						//会话失效
						case 0:
							// An invalid session starts a fresh login and sends the code-1 event
							// with empty strings.
							login();
							PlatformSDK.getInstance().getMainActivity().runOnGLThread(new Runnable() {
								@Override
								public void run() {
									System.out.println("会话失效");
									String callStr = String.format("IOSEventListener('%s',%d,'%s','%s')",
											"login", 1, "", "");
									Cocos2dxJavascriptJavaBridge.evalString(callStr);
								}
							});
							break;
						default:
							break;
				}
			}
		});
	}


	/*****************************************************************
	 * 功能：获得AD广告接口 该方法在游戏activity结束时要结束对应的AD广告接口
	 ****************************************************************/
	private static ActivityAdPage mActivityAdPage;

	public ActivityAdPage getActivityAdPage() {
		return mActivityAdPage;
	}

	/*****************************************************************
	 * 功能：Analytics 数据统计
	 ****************************************************************/
	private static ActivityAnalytics mActivityAnalytics;

	public ActivityAnalytics getActivityAnalytics() {
		return mActivityAnalytics;
	}

	/*****************************************************************
	 * 功能：支付
	 ****************************************************************/
	public static void pay(String info) {
		
		// getString throws JSONException on a malformed string or a missing key, which skips the
		// remaining reads. The untouched fields then stay empty, and billNO keeps its previous
		// value if orderID was not reached.
		String productName = "";
		String mount = "";
		String serverID = "";
		
		try {
			JSONObject jsonObject = new JSONObject(info);
			productName = jsonObject.getString("productName");
			billNO = jsonObject.getString("orderID");
			mount = jsonObject.getString("mount");
			serverID = jsonObject.getString("serverID");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		
		payOrderInfo.setCooperatorOrderSerial(billNO);
		payOrderInfo.setProductName(productName);
		// Example: mount "6" gives 600 cents. An empty or non-numeric mount makes parseLong throw
		// NumberFormatException before the SDK is called.
		payOrderInfo.setTotalPriceCent(Long.parseLong(mount)*100);// 以分为单位
		payOrderInfo.setRatio(1);
		payOrderInfo.setExtInfo(serverID);
		
		// Only result 0 notifies the game. Failure (-31), cancel (-30) and unknown (-32) are only
		// printed.
		BDGameSDK.pay(payOrderInfo,null, new IResponse<PayOrderInfo>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
				
				String msg = "";
				
				switch (resultCode) {
				//支付成功
				case 0:
					System.out.println("支付成功");
					msg = "支付成功:" + resultDesc;
					
					//通知给js,支付成功	
					PlatformSDK.getInstance().getMainActivity().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							//通知游戏支付成功，以便让游戏发放道具
							String callStr = String.format("IOSEventListener('%s',%d,'%s','%s')",
									"pay", 0, billNO, "");
							Cocos2dxJavascriptJavaBridge.evalString(callStr);
						}
					});
					break;
				//支付失败
				case -31:
					System.out.println("支付失败");
					msg = "支付失败："+ resultDesc;
					break;
				//支付取消
				case -30:
					System.out.println("支付取消");
					break;
				//支付结果未知
				case -32:
					System.out.println("支付结果未知");
					break;
				default:
					break;
				}
			}
		});
	}
	
	
	public static void destroyGame(){
		
		// With no registered activity this does nothing. Otherwise the SDK and ad page are torn
		// down on the UI thread, the same steps AppActivity.onDestroy performs.
		if (mMainActivity != null) {
		
			mMainActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					System.out.println("退出游戏了");
					//sdk退出
					BDGameSDK.destroy();
					PlatformSDK.getInstance().getActivityAdPage().onDestroy();
				}
			});
			
		}
		
	}

}
