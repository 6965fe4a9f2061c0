/*
 * Gathers the login library's layout resource ids as constants, so other classes can refer to them
 * without using R directly.
 */
package com.caldenex.loginlib;

public final class LayoutIds
{
    public final static int activityPhoneRegister = R.layout.activity_phone_register;
    public final static int changePassword = R.layout.change_password;
    public final static int forgetPassword = R.layout.forget_password;
    public final static int login = R.layout.login;
    public final static int oauthWebView = R.layout.oauth_web_view;
}
