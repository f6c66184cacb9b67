/*
 * Runs the Cocos2d-x game activity. On creation it sets the screen orientation and keep-screen-on
 * from native flags, caches the Wi-Fi IP, and registers itself with the PlatformSDK singleton
 * before calling init, which builds the ad page and analytics objects. Later lifecycle callbacks
 * forward to DCAgent and to those objects, so they depend on onCreate having finished. Static
 * methods work without an instance by reading the static app reference and the cached IP, and
 * JSToPlatform routes a type code through mHandler.
 */
package com.dalvodor.godkiller;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.dataeye.DCAgent;
import com.dalvodor.godkiller.PlatformSDK.PlatformSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{
	public final static int ANDROID_SYS_EXIT = 999; // 系统退出
	public final static int PLATFORM_EXIT = 4; // 平台退出
	
	private static native boolean nativeIsLandScape();
	private static native boolean nativeIsDebug();
	static AppActivity app;
	static String hostIPAdress = "0.0.0.0";
	/**
	 * The first exit() call sets this flag. A second call while it is still true quits the game.
	 * The delayed 999 message clears it after 2000 ms.
	 */
	boolean isExit = false;
	@Override
	protected void onCreate(final Bundle paramBundle) {
		super.onCreate(paramBundle);
		// This is set first because JSToPlatform and exit() reach the handler through this static
		// reference.
		app = this;
		DCAgent.setReportMode(2);
		if (nativeIsLandScape()) { 
			//横屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); 
		} else {
			//竖屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); 
		}

		if (nativeIsDebug()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		hostIPAdress = getHostIpAddress();
		
		//BD
		PlatformSDK.getInstance().setMainActivity(this);
		PlatformSDK.getInstance().init();
		
	}

	protected void onResume() {
		super.onResume();
		DCAgent.onResume(this);
		// Both objects are created by PlatformSDK.init() in onCreate, so this call relies on that
		// having run.
		PlatformSDK.getInstance().getActivityAdPage().onResume();
		PlatformSDK.getInstance().getActivityAnalytics().onResume();
	}

	protected void onStop() {
		super.onStop();
		PlatformSDK.getInstance().getActivityAdPage().onStop();
	}

	@Override
	public void onPause() {
		DCAgent.onPause(this); 
		super.onPause();
		
		PlatformSDK.getInstance().getActivityAdPage().onPause();
		PlatformSDK.getInstance().getActivityAnalytics().onPause();
		
	}

	protected void onDestroy() {
		System.out.println("退出游戏了");
		BDGameSDK.destroy();
		PlatformSDK.getInstance().getActivityAdPage().onDestroy();
		DCAgent.onKillProcessOrExit();
		super.onDestroy();
	}

	/*****************************************************************
	 * 功能：处理退出 操作
	 ****************************************************************/
	public void exit() {
		// This is a two-press exit. The first press shows a toast and schedules a reset message
		// for 2000 ms later. A press before that message is handled sends the user to the home
		// screen, finishes the activity and ends the process.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(),
					"\u9350\u5d86\u5bdc\u6d93\ufffd\ue0bc\u95ab\ufffd\u56ad\u7ecb\u5b2a\u7c2d", Toast.LENGTH_SHORT)
					.show();
			Message m = app.mHandler.obtainMessage();
			m.obj = ANDROID_SYS_EXIT;
			mHandler.sendMessageDelayed(m, 2000);
		} else {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME); 
			startActivity(home);
			app.finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/****************************************************************
	 * 功能：处理JS传递的消息通知
	 **************************************************************/
	public static void JSToPlatform(int type) {
		Message m = app.mHandler.obtainMessage();
		m.obj = type;
		app.mHandler.sendMessage(m);
	}

	/**
	 * It is created with the no-argument constructor while the activity is being constructed, so
	 * it handles messages on the looper of the thread that built the activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
	        // This unboxes the Integer stored in obj. Any code other than 999 or 4 is printed and
	        // then ignored.
	        int type = (Integer) msg.obj;
	        System.out.println("type:" + type);
			switch (type) {
				case ANDROID_SYS_EXIT:
					isExit = false;
					break;
				case PLATFORM_EXIT:
					exit();
					break;
			}
		}
	};
	
	// Cocos2dxGLSurfaceView
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 8位模板缓冲
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	private boolean isNetworkConnected() {
		// 得到网络连接信息  
		ConnectivityManager manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		boolean networkConnected = true;  
		// 去进行判断网络是否连接  
		if (manager != null) {  
		    NetworkInfo networkInfo = manager.getActiveNetworkInfo();  
		    List<Integer> networkTypes = new ArrayList<Integer>();  
		    networkTypes.add(ConnectivityManager.TYPE_WIFI);  
		    try {  
		    		// 以太网  
		        final Field TYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");  
		        networkTypes.add(TYPE_ETHERNET.getInt(null));  
		    } catch (final NoSuchFieldException nsfe) {  
		    } catch (IllegalAccessException iae) {  
		        throw new RuntimeException(iae);  
		    }  
		    if (networkInfo == null || !networkTypes.contains(networkInfo.getType())) {  
		    	networkConnected = false;
		    } 
		} else {
        networkConnected = false;
		}

		return networkConnected;
	}
	
	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int address = wifiInfo.getIpAddress();
		// 低字节在前，按字节拼成点分十进制
		return (address & 0xff) + "." + (address >>> 8 & 0xff) + "." + (address >>> 16 & 0xff) + "." + (address >>> 24 & 0xff);
	}

	public static String getLocalIpAddress(){
		return hostIPAdress;
	}
	
	public static String getSDCardPath(){
		// Returns null when external storage is not mounted.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getPath() : null;
	}
}
