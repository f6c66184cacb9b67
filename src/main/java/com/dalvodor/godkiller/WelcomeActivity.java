/*
 * Launch screen whose only job is to initialize BDGameSDK. It fills the settings (app ID, key,
 * release domain, landscape orientation) and calls init, and the init callback decides what
 * happens next. On success it opens AppActivity and finishes itself; any other result finishes it
 * without starting the game.
 */
package com.dalvodor.godkiller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

/**
 * 这是游戏的欢迎画面。
 */
public class WelcomeActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBDGameSDK();
	}
	
	/**
	 * 初始化BDGameSDK
	 * 在onCreate()中调用，初始化成功后跳转至主Activity
	 */
	private void initBDGameSDK() {
		
	
		System.out.println("初始化开始");
		
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		
		//appid,必填项
		mBDGameSDKSetting.setAppID(0);
		
		//app_key,必填项
		mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");
		
		//设置为RELEASE环境
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);

		//设置游戏横竖屏方向
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		
		// The callback, not onCreate, starts AppActivity, so the game activity opens only after
		// the SDK reports code 0.
		BDGameSDK.init(this, mBDGameSDKSetting, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				// 初始化成功
				case 0:
					System.out.println("初始化成功");
					//在回调通知时跳转至主activity
					Intent intent = new Intent(WelcomeActivity.this,AppActivity.class);
					startActivity(intent);	
					WelcomeActivity.this.finish();
					break;
				default:
					System.out.println("初始化失败");
					WelcomeActivity.this.finish();
					// 初始化失败,游戏直接退出
					break;	
				}
			}	
		});
	}
}
