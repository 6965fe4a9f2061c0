package com.caldenex.expertlib.app;

import android.content.Context;
import android.content.ContextWrapper;

//应用全局上下文
public final class AppContext extends ContextWrapper {
	public static Context context;
	public static AppContext instance;

	private AppContext(Context base) {
		super(base);
	}

	//取得全局实例(可作为Context使用)
	public static AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext(context);
		}

		return instance;
	}

	//应用启动时的初始化
	public static void init() {
		instance = new AppContext(context);
	}

	public static Context getContext() {
		return context;
	}
}
