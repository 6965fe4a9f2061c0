/*
 * Gathers the login library's view ids as constants for the login, registration, password and
 * OAuth web screens and the title bar, each copying the matching R.id value.
 */
package com.caldenex.loginlib;

public final class ViewIds
{
    public final static int back = R.id.back;
    public final static int backButton = R.id.backButton;
    public final static int codeInput = R.id.codeInput;
    public final static int codeLayout = R.id.codeLayout;
    public final static int confirmButton = R.id.confirmButton;
    public final static int confirmInput = R.id.confirmInput;
    public final static int confirmPasswordInput = R.id.confirmPasswordInput;
    public final static int forgetPasswordLink = R.id.forgetPasswordLink;
    public final static int getCodeButton = R.id.getCodeButton;
    public final static int hintText = R.id.hintText;
    public final static int loginButton = R.id.loginButton;
    public final static int newPasswordInput = R.id.newPasswordInput;
    public final static int passwordInput = R.id.passwordInput;
    public final static int phoneInput = R.id.phoneInput;
    public final static int phoneLayout = R.id.phoneLayout;
    public final static int qqLoginButton = R.id.qqLoginButton;
    public final static int registerButton = R.id.registerButton;
    public final static int registerLink = R.id.registerLink;
    public final static int resendButton = R.id.resendButton;
    public final static int resetHintText = R.id.resetHintText;
    public final static int resetPasswordInput = R.id.resetPasswordInput;
    public final static int resetRepeatInput = R.id.resetRepeatInput;
    public final static int resetSubmit = R.id.resetSubmit;
    public final static int rightButton = R.id.rightButton;
    public final static int sinaLoginButton = R.id.sinaLoginButton;
    public final static int stepOneLayout = R.id.stepOneLayout;
    public final static int stepTwoLayout = R.id.stepTwoLayout;
    public final static int titleBar = R.id.titleBar;
    public final static int titleIcon = R.id.titleIcon;
    public final static int titleRight = R.id.titleRight;
    public final static int titleText = R.id.titleText;
    public final static int usernameInput = R.id.usernameInput;
    public final static int webView = R.id.webView;
}
