/*
 * Holds app-wide static state: the application Context, one wrapper instance, the location helper
 * and a list of registered Activities. An Activity calls init(Context), which stores the
 * application context and runs init(). init() rebuilds the wrapper every time, but runs startup
 * work only when the context differs from the last one started: it loads the user session,
 * re-initialises the shared image loader and creates the location helper. recordEvent, getHost and
 * startLocation all read these static fields, so init must run before them.
 */
package com.caldenex.expertlib.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mobstat.StatService;
import com.caldenex.android.common.AppInfo;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.util.LocationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

//应用全局上下文
public final class AppContext extends ContextWrapper {
	public static Context context;
	public static AppContext instance;
	public static LocationHelper locationManager;		//定位
	static String currentPage;
	private static Context startedContext;				//已完成启动工作的应用
	private static List activities = new LinkedList();	//已登记的Activity

	private AppContext(Context base) {
		super(base);
	}

	//取得全局实例(可作为Context使用)
	public static AppContext getInstance() {
		if (instance == null) {
			// If init has not run yet, context is still null, so the wrapper is built around null.
			instance = new AppContext(context);
		}

		return instance;
	}

	//应用启动时的初始化: 每个应用只做一次启动工作(用户会话、图片加载器、定位)
	public static void init() {
		instance = new AppContext(context);
		// The comparison is by reference, so a second init with the same application context skips
		// startup work and only rebuilds the wrapper.
		if (startedContext != context) {
			startedContext = context;
			new UserSession(context);
			UserSession.load();
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The loader is a process-wide singleton, so an already initialised one is destroyed
			// first; the default configuration for the new context can then be applied.
			if (imageLoader.isInited()) {
				imageLoader.destroy();
			}
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			locationManager = new LocationHelper();
			locationManager.init(context, new BMapManager(context));
		}
	}

	//由Activity初始化
	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		init();
	}

	public static Context getContext() {
		return context;
	}

	//登记Activity, destroy时一并关闭
	public static void register(Activity activity) {
		activities.add(activity);
	}

	//关闭已登记的Activity
	public final void destroy() {
		Iterator ite = activities.iterator();
		while (ite.hasNext()) {
			((Activity) ite.next()).finish();
		}
		activities.clear();
	}

	//统计事件
	public static void recordEvent(String event) {
		StatService.onEvent(context, event, "");
	}

	//REFERER 的市场部分
	public static String getHost() {
		return new AppInfo(context).getMarket();
	}

	public static void setCurrentPage(String page) {
		currentPage = page;
	}

	//开始定位
	public static void startLocation() {
		// locationManager is set only in init's startup branch, so calling this before init throws
		// NullPointerException.
		locationManager.startLocation();
	}
}
