package com.caldenex.loginlib.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.caldenex.ServerTestCase;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.ViewIds;
import com.caldenex.loginlib.request.UserLoginRequest;
import com.caldenex.stubserver.AccountApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Jobs 2, 3, 4: register with a phone, reset a forgotten password, change the password. */
public class RegisterAndPasswordTest extends ServerTestCase {

	/**
	 * Sets the field's text directly rather than sending key events; passing the window's decor
	 * view lets any id in the layout be found.
	 */
	private static void type(View screen, int id, String text) {
		((EditText)screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the code AccountApi issued last for the phone, whether for registration or reset, so
	 * it must be read after the request that issued it; before any request it is null.
	 */
	private String codeFor(String phone) {
		return server.getApi(AccountApi.class).getVerificationCode(phone);
	}

	private static AlertDialog waitForDialog() {
		// Any alert dialog counts, so this only works when the dialog awaited is the first one the
		// test produces after its last click.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void registerWithPhoneAndCode() {
		PhoneRegisterActivity reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
		View root = reg.getWindow().getDecorView();
		View codeLayout = reg.findViewById(ViewIds.codeLayout);
		// The code step stays hidden until the server accepts the phone and password.
		assertEquals(View.GONE, codeLayout.getVisibility());
		type(root, ViewIds.phoneInput, "13912345678");
		type(root, ViewIds.passwordInput, "12345");
		reg.findViewById(ViewIds.registerButton).performClick();
		// Asserted right after the click with no waitFor, so the five-character password must be
		// refused by the screen itself before any request.
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());

		type(root, ViewIds.passwordInput, "abc123");
		reg.findViewById(ViewIds.registerButton).performClick();
		waitFor(() -> codeLayout.getVisibility() == View.VISIBLE);

		// the resend button comes back after 60 s and asks for a new code
		View resend = reg.findViewById(ViewIds.resendButton);
		// One second past the 60 s countdown, so a re-enable due exactly at 60 s has surely run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(resend.isEnabled());
		resend.performClick();
		// The button turning disabled marks the resend as sent; reading the code only afterwards
		// gets the new one, which replaced the first in the server's map.
		waitFor(() -> !resend.isEnabled());
		String code = codeFor("13912345678");

		// The wrong guess is whichever of two fixed codes differs from the real one: if the server
		// issued 000000 the guess is 111111, otherwise 000000, so it never matches by chance.
		type(root, ViewIds.codeInput, code.equals("000000") ? "111111" : "000000");
		reg.findViewById(ViewIds.confirmButton).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(root, ViewIds.codeInput, code);
		reg.findViewById(ViewIds.confirmButton).performClick();
		AlertDialog done = waitForDialog();
		assertTrue(shadowOf(done).getMessage().toString().contains("13912345678"));
		// The new account is active with the password sent at registration, since the registration
		// request stored abc123 and activation kept it.
		assertTrue(UserSession.isLoggedIn());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(reg::isFinishing);
		assertEquals(AccountLoginTest.HOME, shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new UserLoginRequest(context).userLogin("13912345678", "abc123", true, true));
	}

	@Test
	public void resetForgottenPassword() {
		ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		View root = forget.getWindow().getDecorView();
		View stepTwo = forget.findViewById(ViewIds.stepTwoLayout);
		type(root, ViewIds.phoneInput, "13800138000");
		forget.findViewById(ViewIds.getCodeButton).performClick();
		// Step two appears only after the server sends a reset code, which it does for 13800138000
		// because that is the seeded active user's phone.
		waitFor(() -> stepTwo.getVisibility() == View.VISIBLE);
		String code = codeFor("13800138000");

		type(root, ViewIds.resetPasswordInput, "new12");
		type(root, ViewIds.resetRepeatInput, "new12");
		forget.findViewById(ViewIds.resetSubmit).performClick();
		// Refused by the screen without waiting, as in registration.
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());

		type(root, ViewIds.resetPasswordInput, "new123");
		type(root, ViewIds.resetRepeatInput, "new123");
		type(root, ViewIds.confirmInput, code.equals("000000") ? "111111" : "000000");
		forget.findViewById(ViewIds.resetSubmit).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(root, ViewIds.confirmInput, code);
		forget.findViewById(ViewIds.resetSubmit).performClick();
		AlertDialog done = waitForDialog();
		assertTrue(UserSession.isLoggedIn());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(forget::isFinishing);
		assertEquals(AccountLoginTest.HOME, shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
		assertTrue(new UserLoginRequest(context).userLogin("13800138000", "new123", true, true));
		// The old password is refused afterwards, so the reset replaced it.
		assertFalse(new UserLoginRequest(context).userLogin("13800138000", "123456", true, true));
	}

	/** The loading dialog closes when the screen stops, shows again on its return, and closes when the request ends. */
	private static void stopAndReturnWhileLoading(ActivityController<?> screen, Dialog progress, BooleanSupplier ended) {
		// Must be called while the request is still running; if it had already ended, this first
		// check would fail.
		assertTrue(progress.isShowing());
		// Pause then stop, the order Android uses when the screen is covered or left.
		screen.pause().stop();
		assertFalse(progress.isShowing());
		// Restart, start and resume is the return path of a stopped activity.
		screen.restart().start().resume();
		assertTrue(progress.isShowing());
		waitFor(ended);
		assertFalse(progress.isShowing());
	}

	@Test
	public void progressDialogClosesWhenTheScreenStopsAndComesBackWithIt() {
		ActivityController<ForgetPasswordActivity> forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
		type(forget.get().getWindow().getDecorView(), ViewIds.phoneInput, "13800138000");
		forget.get().findViewById(ViewIds.getCodeButton).performClick();
		stopAndReturnWhileLoading(forget, forget.get().progressDialog,
				() -> forget.get().stepTwoView.getVisibility() == View.VISIBLE);

		ActivityController<PhoneRegisterActivity> reg = Robolectric.buildActivity(PhoneRegisterActivity.class).setup();
		type(reg.get().getWindow().getDecorView(), ViewIds.phoneInput, "13912345679");
		// Six characters, so the screen's own length check passes and the request, with its
		// dialog, actually starts.
		type(reg.get().getWindow().getDecorView(), ViewIds.passwordInput, "abc123");
		reg.get().findViewById(ViewIds.registerButton).performClick();
		stopAndReturnWhileLoading(reg, reg.get().progressDialog,
				() -> reg.get().codeLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void changePassword() {
		// Signs in the seeded test user so the screen has a user id to send with the change.
		assertTrue(new UserLoginRequest(context).userLogin("test", "123456", true, true));
		UserSession.save();
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		View root = change.getWindow().getDecorView();
		type(root, ViewIds.passwordInput, "123456");
		type(root, ViewIds.newPasswordInput, "abcdef");
		type(root, ViewIds.confirmPasswordInput, "abcdeg");
		change.findViewById(ViewIds.confirmButton).performClick();
		// The repeat differs from the new password in its last letter, so the screen refuses
		// before sending.
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

		type(root, ViewIds.passwordInput, "999999");
		type(root, ViewIds.confirmPasswordInput, "abcdef");
		change.findViewById(ViewIds.confirmButton).performClick();
		// The server refuses the wrong old password, and the screen shows its own failure text
		// rather than the server's message.
		waitFor(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));

		type(root, ViewIds.passwordInput, "123456");
		change.findViewById(ViewIds.confirmButton).performClick();
		AlertDialog done = waitForDialog();
		assertTrue(shadowOf(done).getMessage().toString().contains("abcdef"));
		// The session now holds the new password, so later logins from the saved session use it.
		assertEquals("abcdef", UserSession.getUserPassword());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(change::isFinishing);
		// The server's copy changed too.
		assertTrue(new UserLoginRequest(context).userLogin("test", "abcdef", true, true));
	}
}
