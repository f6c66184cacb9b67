// Stand-in for the platform game SDK (its sign-in, billing and account services are not rebuilt).
// init answers initResultCode, login signs the stand-in's account in at once, pay answers unpaid,
// and the listeners that it is given are kept so that a test can answer with other codes.
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	private static final String TAG = "BDGameSDK";
	private static final String UID = "10001";
	private static final String ACCESS_TOKEN = "stand-in-token";
	/* 支付取消: the stand-in takes no payment */
	private static int payResultCode = -30;

	public static int initResultCode = 0;
	public static IResponse<Void> loginListener;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;
	private static boolean logined;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> listener) {
		Log.d(TAG, "init " + setting);
		listener.onResponse(initResultCode, "init", null);
	}

	public static void login(IResponse<Void> listener) {
		Log.d(TAG, "login");
		loginListener = listener;
		logined = true;
		listener.onResponse(0, "login", null);
	}

	public static boolean isLogined() {
		return logined;
	}

	public static String getLoginUid() {
		return logined ? UID : null;
	}

	public static String getLoginAccessToken() {
		return logined ? ACCESS_TOKEN : null;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> listener) {
		Log.d(TAG, "pay " + order);
		listener.onResponse(payResultCode, "pay", order);
	}

	public static void destroy() {
		Log.d(TAG, "destroy");
		logined = false;
	}
}
