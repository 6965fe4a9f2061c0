/*
 * Static holder shared across the library. setSinaAuth stores the Weibo listener that
 * OAuth2WebViewSina reads back through getSinaAuth in onCreate.
 */
package com.caldenex.loginlib.session;

import android.content.Context;
import android.os.Handler;

import com.weibo.sdk.android.WeiboAuthListener;

import java.util.LinkedList;
import java.util.List;

public final class SessionState
{
    public static Context context = null;

    private static boolean sessionEnabled = true;
    
    public static void setSinaAuth(WeiboAuthListener auth){
    	sinaAuth=auth;
    }
    
    public static WeiboAuthListener getSinaAuth()
    {
    	return sinaAuth;
    }
    private static boolean tracing = false;
    private static String tag = "";
    /**
     * Null until setSinaAuth is called. A null value would make OAuth2WebViewSina's redirect
     * handling throw NullPointerException.
     */
    static WeiboAuthListener sinaAuth;
    private static int requestCode = 15125;
    
    private static Handler handler = null;
    
    static boolean ready = false;
    
    public static boolean debugEnabled = true;
    private static String pageName = "personalCenter";
    private static List pending = new LinkedList();
    private static String defaultPageName = "personalCenter";
    

}
