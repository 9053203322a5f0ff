/*
 * Robolectric tests of the SDK's home page window. Each test opens the page from the float ball
 * through the base class, then checks two things: what the page shows from the platform answer and
 * the statics the game screen seeds, and what its buttons, switches and close button do to
 * windows, the clipboard, toasts and saved settings. A test that changes ValnonorSDKAppService
 * statics does so before openHome(), so the page opens with the changed values. The helpers read
 * the home window's layout params and the clipboard text, and click the latest dialog's positive
 * button.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnonor.example.ExampleMain;
import com.valnonor.sdk.floatwindow.FloatWindowManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends SdkTestBase {
    /**
     * The gravity and size in these params decide where the page sits on the screen.
     */
    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) home.getLayoutParams();
    }

    private String clip() {
        // Reads the first item of the primary clip; getPrimaryClip() gives null while nothing has
        // been copied, so this throws if no copy happened.
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the click posted, so asserts after confirm() see its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homePageShowsThePlatformAnswer() {
        openHome();
        // In portrait the page is docked at the bottom and takes three quarters of the display
        // height; for example, an 800 px tall display gives 800 * 3 / 4 = 600 px, and integer
        // division drops any fraction.
        assertEquals(Gravity.BOTTOM, params().gravity);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight() * 3 / 4, params().height);
        assertEquals("玩家小白", text("main_user"));
        assertEquals("平台币 ：100个", text("main_ttb"));
        assertEquals("金币 ：20个", text("tv_gold"));
        assertTrue(text("main_fanli").startsWith("1. 单日充值满100元"));
        assertEquals("双倍经验周末活动进行中", text("main_activity"));
        assertEquals("36级/双线一区", text("tv_role_extra"));
        assertEquals("未绑定", text("id_card_text"));
        assertEquals(View.VISIBLE, view("iv_message_point").getVisibility());
        // The coupon row and the float-setting row show because the game screen seeds couponSwitch
        // 1 and showFloatSetting true; the next test turns both off.
        assertEquals(View.VISIBLE, view("coupon_lin").getVisibility());
        assertEquals(View.VISIBLE, view("lin_show_float").getVisibility());
        // Avatar and banner images load over HTTP, so the test polls until both show a loaded
        // bitmap (-1 from shown()) instead of a resource.
        ExampleMain.waitFor(() -> shown(view("main_coin")) == -1 && shown(view("image_1")) == -1);
        // The third image keeps the default banner resource.
        assertEquals(drawable("valnonor_default_banner"), shown(view("image_3")));
    }

    @Test
    public void homePageHidesWhatTheAnswerAndSwitchesLeaveOut() {
        // These are set before openHome() so the page opens with another user, no role, and the
        // coupon and float-setting switches off.
        ValnonorSDKAppService.userInfo.username = "player2";
        ValnonorSDKAppService.roleInfo = null;
        ValnonorSDKAppService.couponSwitch = 0;
        ValnonorSDKAppService.showFloatSetting = false;
        openHome();
        assertEquals("玩家阿青", text("main_user"));
        assertEquals(View.GONE, view("ll_role").getVisibility());
        assertEquals(View.GONE, view("iv_message_point").getVisibility());
        assertEquals(View.GONE, view("coupon_lin").getVisibility());
        assertEquals(View.GONE, view("lin_show_float").getVisibility());
        // The avatar keeps the default resource for this user.
        assertEquals(drawable("valnonor_default_avatar"), shown(view("main_coin")));
        view("copy_user").performClick();
        // Without a role the copied text stops after the account line; copyUserInfoWithRole checks
        // the three role lines.
        assertEquals("游戏名：剑侠传说\n账号：player2", clip());
    }

    @Test
    public void entriesNeedingTheAnswerWaitForIt() {
        // Taps the ball directly instead of calling openHome(), so nothing waits for the platform
        // answer to arrive.
        ExampleMain.ball(activity).performClick();
        home = top();
        for (String id : new String[] {"copy_user", "mian_re_huodong", "main_djq_more", "main_ttb"}) {
            view(id).performClick();
        }
        // None of the four taps opened a window before the answer came, so the home page is still
        // the window on top.
        assertEquals(home, top());
    }

    @Test
    public void latestThreeGuidesWithColouredTags() {
        openHome();
        assertEquals("周末双倍经验", text("main_gonglue1"));
        assertEquals("新手升级指南", text("main_gonglue3"));
        // Tag backgrounds are checked by the resource they were made from: red for the first
        // guide, blue for the second. The third tag shows its own text on a background other than
        // blue.
        assertEquals(drawable("valnonor_red_bg"), shadowOf(view("main_li1_tag").getBackground()).getCreatedFromResId());
        assertEquals(drawable("valnonor_blue"), shadowOf(view("main_li2_tag").getBackground()).getCreatedFromResId());
        assertEquals("攻略", text("main_li3_tag"));
        assertNotEquals(drawable("valnonor_blue"), shadowOf(view("main_li3_tag").getBackground()).getCreatedFromResId());
    }

    @Test
    public void closeSlidesOutThenRemovesEveryWindowAndShowsTheBall() {
        openHome();
        // Opens the activity window over the home page first; both close clicks go to the home
        // page's own close button, since view() searches home.
        view("mian_re_huodong").performClick();
        view("close").performClick();
        view("close").performClick();
        // Right after the click the page is invisible and the ball is not back yet; removal waits
        // for the slide-out.
        assertEquals(View.INVISIBLE, view("sum_lin").getVisibility());
        assertNull(ExampleMain.ball(activity));
        // After 500 ms of looper time the windows are gone, the ball has been added again, and two
        // windows remain in the window manager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, ExampleMain.windows(activity).size());
        assertNotNull(ExampleMain.ball(activity));
    }

    @Test
    public void welfareExpandsAndCollapses() {
        openHome();
        TextView fanli = (TextView) view("main_fanli");
        view("main_fanli_button").performClick();
        // Expanded, the welfare text may run to 100 lines; collapsed, it is held to 4. The button
        // label and arrow icon flip on each tap.
        assertEquals(100, fanli.getMaxLines());
        assertEquals("收起", text("main_fanli_button"));
        assertEquals(drawable("valnonor_jiantou_top"), shown(view("main_jiantou")));
        view("main_fanli_button").performClick();
        assertEquals(4, fanli.getMaxLines());
        assertEquals("查看所有福利", text("main_fanli_button"));
        assertEquals(drawable("valnonor_jiantou_button"), shown(view("main_jiantou")));
    }

    @Test
    public void copyUserInfoWithRole() {
        openHome();
        view("copy_user").performClick();
        // With a role, the copied text adds the role name, level and server from the RoleInfo the
        // game screen seeds.
        assertEquals("游戏名：剑侠传说\n账号：player1\n角色名：青锋\n角色等级：36\n角色区服：双线一区", clip());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void floatSwitchOffAsksAndKeepsTheBallHidden() {
        openHome();
        view("float_open_close").performClick();
        // Turning the ball off asks first and confirm() accepts; turning it back on takes effect
        // without a dialog.
        confirm();
        assertFalse(ValnonorSDKAppService.floatEnabled);
        assertEquals(drawable("valnonor_safe_close"), shown(view("float_open_close")));
        view("float_open_close").performClick();
        assertTrue(ValnonorSDKAppService.floatEnabled);
        assertEquals(drawable("valnonor_safe_open"), shown(view("float_open_close")));
        view("float_open_close").performClick();
        confirm();
        // After switching off again, closing the page must not bring the ball back, even once the
        // 500 ms slide-out has run.
        view("close").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ExampleMain.ball(activity));
    }

    @Test
    public void quickLoginSwitchIsSaved() {
        // Starting from off lets the first tap prove that the switch turns on and writes
        // isquicklogin to the user_setting preferences.
        ValnonorSDKAppService.quickLoginEnabled = false;
        openHome();
        assertEquals(drawable("valnonor_safe_close"), shown(view("quick_open_close")));
        view("quick_open_close").performClick();
        assertEquals(drawable("valnonor_safe_open"), shown(view("quick_open_close")));
        assertTrue(activity.getSharedPreferences("user_setting", Context.MODE_PRIVATE).getBoolean("isquicklogin", false));
        view("quick_open_close").performClick();
        // The default is true here, so the assert fails unless false was actually written.
        assertFalse(activity.getSharedPreferences("user_setting", Context.MODE_PRIVATE).getBoolean("isquicklogin", true));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePageMovesBetweenLeftAndRight() {
        openHome();
        // In landscape the page is pinned top-left and is half the display width plus 120 px; for
        // example, a 1280 px wide display gives 640 + 120 = 760 px.
        assertEquals(Gravity.TOP | Gravity.LEFT, params().gravity);
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 2 + 120, params().width);
        // show_direction moves the page to the right edge and back; while the page is on the
        // right, its icon is the closed-switch image.
        view("show_direction").performClick();
        assertEquals(Gravity.TOP | Gravity.RIGHT, params().gravity);
        assertEquals(drawable("valnonor_safe_close"), shown(view("show_direction")));
        view("show_direction").performClick();
        assertEquals(Gravity.TOP | Gravity.LEFT, params().gravity);
    }

    @Test
    public void switchAccountTellsTheGameAndClearsTheWindows() {
        openHome();
        view("switch_text").performClick();
        // The logout listener the game screen registered shows the toast with the account name,
        // and afterwards the listener is cleared.
        assertEquals("player1 已退出", ShadowToast.getTextOfLatestToast());
        assertNull(FloatWindowManager.logoutListener);
        assertFalse(ValnonorSDKAppService.loggedIn);
        // The SDK marks itself logged out and switching, and only one window remains in the window
        // manager.
        assertTrue(ValnonorSDKAppService.switchingAccount);
        assertEquals(1, ExampleMain.windows(activity).size());
    }
}
