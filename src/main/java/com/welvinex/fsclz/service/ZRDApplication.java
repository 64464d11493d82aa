/*
 * Application subclass that, on start, keeps itself in a static field as instance and context,
 * then creates the cache, crash service, location service, vibrator handle and preferences helper
 * and initializes the Baidu map SDK. It stores server addresses set at runtime and builds request
 * URLs from them, and it keeps a list of open activities so that all can be finished or the
 * process ended.
 */
package com.welvinex.fsclz.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.baidu.mapapi.SDKInitializer;
import com.welvinex.fsclz.utils.LogUtils;
import com.welvinex.fsclz.utils.SharedPreferencesUtil;
import com.welvinex.fsclz.utils.ZRDUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * ZRDApplication 此类继承Application，应用程序的生明期将大于Activity的生命期
 * 
 * @fileName ZRDApplication.java
 * 
 */
@SuppressLint("DefaultLocale")
public class ZRDApplication extends Application {
	private static ZRDApplication instance; // 单例模式，防止不同步
	private static Context mContext; // 应用程序的顶层上下文路径
	private CacheData mCache;
	/**
	 * Filled only through addActivity and emptied only through removeActivity; delActivity and
	 * exit finish entries without removing them.
	 */
	private List<Activity> activityList = new LinkedList<Activity>(); // 保存所有打开的Activity对象
	private String requestUrl = "";
	private String videoIp = "";
	private String videoPort = "";
	private String weatherUrl = "";
	public LocationService locationService;  
	public Vibrator mVibrator; 
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = this;
		mCache = new CacheData();
		// Reset to false on every process start, so the launched flag from the previous run is not
		// carried over.
		ZRDUtils.setLaunched(this, false); // 这里手动更改一下启动的值，不启用第一次启动页
		CrashService.start(this.getApplicationContext());
		/***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());  
        mVibrator=(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);  
		LogUtils.isDebug=false;
		new SharedPreferencesUtil(this);		
		SDKInitializer.initialize(getApplicationContext());
	}

	/**
	 * 此方法用于提供应用程序的Context
	 * 
	 * @return
	 */
	public static Context getContext() {
		return mContext;
	}

	public CacheData getCacheData() {
		return mCache;
	}

	public String getRequestFactory(String mothd) {
		if(!mothd.startsWith("/")){
			mothd = "/"+mothd;
		}
		return videoIp.toLowerCase().startsWith("http") ? videoIp+":"+videoPort+mothd : "http://"+videoIp+":"+videoPort+mothd;
	}
	public void setRequestFactory(String videoIp,String videoPort) {
		this.videoIp = videoIp;
		this.videoPort = videoPort;
	}
	
	public String getRequestUrl(){
		return requestUrl.toLowerCase().startsWith("http") ? requestUrl : "http://"+requestUrl;
	}
	
	public void setRequestUrl(String requestUrl){
		this.requestUrl=requestUrl;
	}
	
	public String getWeatherUrl(String mothd){
		if(!mothd.startsWith("/")){
			mothd = "/"+mothd;
		}
		// Same slash and scheme handling as getRequestFactory, but with no port appended.
		return weatherUrl.toLowerCase().startsWith("http") ? weatherUrl+mothd : "http://"+weatherUrl+mothd;
	}
	public void setWeatherUrl(String weatherUrl){
		this.weatherUrl=weatherUrl;
	}
	
	public static ZRDApplication getInstance() {
		if (instance == null)
			instance = new ZRDApplication();
		return instance;
	}

	/**
	 * 方法名: addActivity<br>
	 * 功能说明: 添加一个activity到activityList中.<br>
	 * 
	 * @param act
	 *            void <br>
	 */
	public void addActivity(Activity act) {
		activityList.add(act);
	}

	public void removeActivity(Activity act) {
		activityList.remove(act);
	}

	/**
	 * 方法名: delActivity<br>
	 * 功能说明: 关闭所有的Activity <br>
	 */
	public void delActivity() {
		for (Activity act : activityList) {
			if (act != null) {
				act.finish();
			}
		}
	}

	public void exit() {
		try {
			for (Activity act : activityList) {
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when finishing an activity throws, so the process always ends with status
			// 0.
			System.exit(0);
		}
	}
}
