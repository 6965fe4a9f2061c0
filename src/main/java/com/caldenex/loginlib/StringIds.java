/*
 * Gathers the login library's string resource ids as constants for titles, labels, hints, success
 * messages and input or network errors on the login, registration and password screens, each
 * copying the matching R.string value.
 */
package com.caldenex.loginlib;

public final class StringIds
{
    public final static int accountLabel = R.string.accountLabel;
    public final static int authorError = R.string.authorError;
    public final static int changePasswordFailed = R.string.changePasswordFailed;
    public final static int changePasswordSuccess = R.string.changePasswordSuccess;
    public final static int changePasswordTitle = R.string.changePasswordTitle;
    public final static int codeHint = R.string.codeHint;
    public final static int codeLengthError = R.string.codeLengthError;
    public final static int confirm = R.string.confirm;
    public final static int confirmPasswordHint = R.string.confirmPasswordHint;
    public final static int emptyInputError = R.string.emptyInputError;
    public final static int forgetPasswordTitle = R.string.forgetPasswordTitle;
    /**
     * This id comes from R.string, so the size hint is stored as a string resource rather than a
     * dimension.
     */
    public final static int hintTextSize = R.string.hintTextSize;
    public final static int loginFailed = R.string.loginFailed;
    public final static int loginInputEmpty = R.string.loginInputEmpty;
    public final static int loginTitle = R.string.loginTitle;
    public final static int networkError = R.string.networkError;
    public final static int networkUnavailable = R.string.networkUnavailable;
    public final static int newPasswordEmpty = R.string.newPasswordEmpty;
    public final static int newPasswordHint = R.string.newPasswordHint;
    public final static int newPasswordMismatch = R.string.newPasswordMismatch;
    public final static int oldPasswordEmpty = R.string.oldPasswordEmpty;
    public final static int oldPasswordHint = R.string.oldPasswordHint;
    public final static int passwordEmpty = R.string.passwordEmpty;
    public final static int passwordError = R.string.passwordError;
    public final static int passwordLabel = R.string.passwordLabel;
    public final static int passwordLengthError = R.string.passwordLengthError;
    public final static int passwordTooShort = R.string.passwordTooShort;
    public final static int phoneEmpty = R.string.phoneEmpty;
    public final static int phoneHint = R.string.phoneHint;
    public final static int phoneInvalid = R.string.phoneInvalid;
    public final static int phoneLengthError = R.string.phoneLengthError;
    public final static int registerSuccess = R.string.registerSuccess;
    public final static int registerTitle = R.string.registerTitle;
    public final static int repeatPasswordMismatch = R.string.repeatPasswordMismatch;
    public final static int requestFailed = R.string.requestFailed;
    public final static int resetSuccessAccount = R.string.resetSuccessAccount;
    public final static int resetSuccessPassword = R.string.resetSuccessPassword;
    public final static int sinaLoginTitle = R.string.sinaLoginTitle;
    public final static int usernameError = R.string.usernameError;
    public final static int verifyTitle = R.string.verifyTitle;
}
