/*
 * Tests the login screen against the stub server and provides the login helpers that
 * HomeScreensTest builds on. start builds the launcher activity, submit fills both fields and taps
 * log in, and logIn waits for the screen to finish and returns the intent it started.
 * startedScreen and startedForResult skip queued intents without a component, such as the one
 * Activity.requestPermissions starts.
 */
package com.cyrevel.hcpapplication.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyrevel.hcpapplication.R;
import com.cyrevel.hcpapplication.StubServer;
import com.cyrevel.hcpapplication.utils.ShareUtils;
import com.king.zxing.CaptureActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * The login screen as the launcher opens it.
     */
    public static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types the account and password and taps log in.
     */
    public static void submit(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        // Idling lets work posted by the edits, and any debouncing left from an earlier tap,
        // settle before this click.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.img_login).performClick();
    }

    /**
     * Logs in from the login screen and returns the screen it opens.
     */
    public static Intent logIn(String account, String password) throws Exception {
        LoginActivity login = start();
        submit(login, account, password);
        // The login screen finishes once the server has answered and the next screen has been
        // started, and only then is the started intent read.
        StubServer.waitFor(() -> login.isFinishing());
        return startedScreen(login);
    }

    /**
     * The next screen the activity started, passing over the system's permission request.
     */
    public static Intent startedScreen(Activity activity) {
        Intent started;
        // If the queue empties before an intent with a component turns up, getNextStartedActivity
        // returns null and getComponent throws NullPointerException.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started.getComponent() == null);
        return started;
    }

    /**
     * The next screen the activity started for a result, passing over the permission request.
     */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        ShadowActivity.IntentForResult started;
        // Same loop over intents started for a result. A null entry throws on started.intent.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.intent.getComponent() == null);
        return started;
    }

    @Test
    public void startFillsTheSavedAccountAndAsksForPermissions() {
        // The account and password are saved before start, so the screen fills them when it is
        // created.
        ShareUtils.saveUserName("student1");
        ShareUtils.savePassword("123456");
        LoginActivity login = start();

        assertEquals("student1", ((EditText) login.findViewById(R.id.edit_account)).getText().toString());
        assertEquals("123456", ((EditText) login.findViewById(R.id.edit_pwd)).getText().toString());
        View field = login.findViewById(R.id.edit_pwd);
        View screen = (View) field.getParent();
        // Layout check: the password field must lie inside its parent's padding.
        assertTrue("the field fits the screen", field.getLeft() >= screen.getPaddingLeft() && field.getRight() <= screen.getWidth() - screen.getPaddingRight());
        // The permissions are checked as one request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(login).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        LoginActivity login = start();
        // Each empty field gives its own toast. They are checked right after the tap with no wait,
        // so they come from the screen, not from the server.
        submit(login, "", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit(login, "student1", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        submit(login, "student1", "654321");
        // The empty-field checks already showed two toasts. The wait needs the count to reach four
        // before the latest one is read.
        StubServer.waitFor(() -> ShadowToast.shownToastCount() >= 4);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aStudentGoesHomeAndATeacherToTheTeacherHome() throws Exception {
        // A student login opens HomeActivity, stores user id s1 and a non-empty token, and leaves
        // the saved password empty.
        assertEquals(HomeActivity.class.getName(), logIn("student1", "123456").getComponent().getClassName());
        assertEquals("s1", ShareUtils.getUserBean().getUserId());
        assertNotEquals("", ShareUtils.getToken("s1"));
        assertEquals("no password is kept", "", ShareUtils.getPassWord());

        // A teacher login opens TeacherHomeActivity and stores the user type teacher.
        assertEquals(TeacherHomeActivity.class.getName(), logIn("teacher1", "123456").getComponent().getClassName());
        assertEquals("teacher", ShareUtils.getUserBean().getUserType());
    }

    @Test
    public void scanShowsTheScannedText() {
        LoginActivity login = start();
        login.findViewById(R.id.img_ewm).performClick();
        // The scan is started for a result, with request code 10086.
        ShadowActivity.IntentForResult scan = startedForResult(login);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(10086, scan.requestCode);

        // receiveResult delivers the result through onActivityResult, and the SCAN_RESULT text is
        // shown as a toast.
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "HCP-2026"));
        assertEquals("HCP-2026", ShadowToast.getTextOfLatestToast());
    }
}
