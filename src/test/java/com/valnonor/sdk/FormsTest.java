/*
 * Robolectric tests that drive the password dialog and the real-name form end to end against the
 * example app's server. They check toasts, whether windows close, and the values the server stores
 * for player1, waiting for background requests with ExampleMain.waitFor.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valnonor.example.ExampleActivity;
import com.valnonor.example.ExampleMain;
import com.valnonor.sdk.dialog.ChangePasswordDialog;
import com.valnonor.sdk.home.HomeFloatWindow;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FormsTest extends SdkTestBase {
    /**
     * Fills two EditTexts found by id name inside form, then clicks its submit button.
     */
    private static void fill(View form, String firstId, String first, String secondId, String second) {
        ((EditText) ExampleMain.view(form, firstId)).setText(first);
        ((EditText) ExampleMain.view(form, secondId)).setText(second);
        ExampleMain.view(form, "submit").performClick();
    }

    private static void waitForToast(String text) {
        // Polls until the latest toast equals text, because replies arrive from a background task.
        ExampleMain.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String stored(String field) {
        // Reads one field of player1's record on the example server as a string.
        return ExampleActivity.server.user("player1").get(field).getAsString();
    }

    /**
     * Opens home and taps the change-password row; the assertion checks that the row opened a
     * ChangePasswordDialog.
     */
    private AlertDialog passwordDialog() {
        openHome();
        view("change_password_lin").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof ChangePasswordDialog);
        return dialog;
    }

    @Test
    public void passwordChangesOnTheServer() {
        AlertDialog dialog = passwordDialog();
        fill(dialog.getWindow().getDecorView(), "old_password", "123456", "new_password", "abc123");
        waitForToast("密码修改成功");
        assertFalse(dialog.isShowing());
        assertEquals("abc123", stored("password"));
    }

    @Test
    public void passwordRefusedForEmptyFieldOrWrongOldPassword() {
        AlertDialog dialog = passwordDialog();
        // The empty old password is caught locally, so the toast is checked without waiting. The
        // wrong old password is refused by the server, which leaves the dialog open and the stored
        // password unchanged.
        fill(dialog.getWindow().getDecorView(), "old_password", "", "new_password", "abc123");
        assertEquals("请输入旧密码和新密码", ShadowToast.getTextOfLatestToast());
        fill(dialog.getWindow().getDecorView(), "old_password", "000000", "new_password", "abc123");
        waitForToast("旧密码错误");
        assertTrue(dialog.isShowing());
        assertEquals("123456", stored("password"));
    }

    @Test
    public void passwordNeedsABoundMobile() {
        // Switching to player2 changes which server record is used; the row then only shows a
        // toast and builds no dialog.
        ValnonorSDKAppService.userInfo.username = "player2";
        openHome();
        view("change_password_lin").performClick();
        assertEquals("未绑定手机无法修改密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void realNameFromTheRowVerifiesAndALaterHomePageShowsIt() {
        openHome();
        view("real_name_lin").performClick();
        fill(top(), "real_name", "张三", "id_card", "110101199001011234");
        // Success reaches the home page through message with true, and home becomes the top window
        // again with the verified icon and text.
        ExampleMain.waitFor(() -> top() == home);
        assertEquals(drawable("main_authentication_img2"), shown(view("main_renzheng")));
        assertEquals("已绑定", text("id_card_text"));
        view("close").performClick();
        // Idles the main looper so the close finishes before home is opened again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the later page's state comes from the server, not from the earlier page
        HomeFloatWindow.idVerified = false;
        openHome();
        assertEquals("已绑定", text("id_card_text"));
        assertEquals(drawable("main_authentication_img2"), shown(view("main_renzheng")));
    }

    @Test
    public void realNameFromTheIconRefusesAnEmptyFieldOrAShortIdNumber() {
        openHome();
        view("main_renzheng").performClick();
        View form = top();
        fill(form, "real_name", "", "id_card", "110101199001011234");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // The ten-digit ID passes the local empty check but the platform refuses it, so the form
        // stays on top, the icon is unchanged and id_card stays empty.
        fill(form, "real_name", "张三", "id_card", "1101011990");
        waitForToast("身份证号格式错误");
        assertSame(form, top());
        assertNotEquals(drawable("main_authentication_img2"), shown(view("main_renzheng")));
        assertEquals("", stored("id_card"));
    }
}
