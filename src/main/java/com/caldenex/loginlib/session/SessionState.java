package com.caldenex.loginlib.session;

import android.content.Context;
import android.os.Handler;

import com.weibo.sdk.android.d;

import java.util.LinkedList;
import java.util.List;

public final class SessionState
{
    public static Context context = null;

    private static boolean sessionEnabled = true;
    
    public static void setSinaAuth(d auth){
    	sinaAuth=auth;
    }
    
    public static d getSinaAuth()
    {
    	return sinaAuth;
    }
    private static boolean tracing = false;
    private static String tag = "";
    static d sinaAuth;
    private static int requestCode = 15125;
    
    private static Handler handler = null;
    
    static boolean ready = false;
    
    public static boolean debugEnabled = true;
    private static String pageName = "personalCenter";
    private static List pending = new LinkedList();
    private static String defaultPageName = "personalCenter";
    

}
