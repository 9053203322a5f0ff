/*
 * Robolectric tests of the windows and activities the home page opens: guides, the activity post,
 * the signed menu pages, and the welfare, personal-centre and charge screens. Pages shown in-app
 * are checked as the window on top of the home page: by title, by the URL their WebView last
 * loaded, and by their back button returning to the home page. Pages that start an activity are
 * checked by the started Intent, then by building that activity from the Intent. Signed URLs carry
 * gameid, username and logintime, whose value differs per run, so most checks match only the start
 * of the URL.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonor.example.ExampleActivity;
import com.valnonor.example.ExampleMain;
import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.ui.PtbChargeActivity;
import com.valnonor.sdk.util.UConstants;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MenuWindowsTest extends SdkTestBase {
    /**
     * This is the query start of every signed URL for the seeded game 1001 and user player1;
     * logintime's value comes after it and varies, so it ends the constant.
     */
    private static final String SIGNED = "?gameid=1001&username=player1&logintime=";

    private static String url(View window) {
        return shadowOf((WebView) ExampleMain.view(window, "webview")).getLastLoadedUrl();
    }

    /** The window on top shows the page; its back removes just that window. */
    private void assertWindowAndBack(String title, String url) {
        View window = top();
        assertEquals(title, text(window, "title"));
        // The loaded URL is the assertion message, so a failure shows what was actually loaded.
        assertTrue(url(window), url(window).startsWith(url));
        ExampleMain.view(window, "title_back").performClick();
        assertSame(home, top());
    }

    /** Tapping the view starts the activity with these extras; returns its page. */
    private View started(String id, Class<? extends Activity> type) {
        view(id).performClick();
        // Takes the next started activity Intent from the application; if the tap started nothing,
        // this is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds and resumes the activity from that Intent, so its page reflects the extras the
        // home page put in.
        return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void userAgreementOpensInFloatWebActivity() {
        openHome();
        View page = started("agreement", FloatWebActivity.class);
        assertEquals("用户隐私协议", text(page, "title"));
        assertEquals(UConstants.URL_USER_AGREMENT, url(page));
    }

    @Test
    public void guidesOneToThreeOpenTheirPages() {
        openHome();
        for (int i = 1; i <= 3; i++) {
            view("main_li_" + i).performClick();
            // Guide i links to gonglue/i on the local server; for example, guide 2 loads baseUrl +
            // "gonglue/2".
            assertWindowAndBack("资讯攻略", ExampleActivity.server.baseUrl() + "gonglue/" + i);
        }
    }

    @Test
    public void moreGuidesListsThemAndOpensARowOnTop() {
        openHome();
        view("main_gonglue_more").performClick();
        View list = top();
        LinearLayout rows = (LinearLayout) ExampleMain.view(list, "gonglue_list");
        // The list fills after a network answer, so the test waits for four rows; a row's text is
        // its tag in brackets followed by its title.
        ExampleMain.waitFor(() -> rows.getChildCount() == 4);
        assertEquals("[新闻] 版本更新说明", ((TextView) rows.getChildAt(3)).getText().toString());
        rows.getChildAt(3).performClick();
        View window = top();
        assertEquals("资讯攻略", text(window, "title"));
        // A row's page opens over the list, so its back returns to the list, and the list's back
        // returns to the home page.
        assertEquals(ExampleActivity.server.baseUrl() + "gonglue/4", url(window));
        ExampleMain.view(window, "title_back").performClick();
        assertSame(list, top());
        ExampleMain.view(list, "title_back").performClick();
        assertSame(home, top());
    }

    @Test
    public void activityDetailOpensThePost() {
        openHome();
        view("mian_re_huodong").performClick();
        assertWindowAndBack("活动详情", ExampleActivity.server.baseUrl() + "post/1");
    }

    @Test
    public void menuWindowsOpenSignedPagesAndMessageRefreshesUserInfo() {
        openHome();
        String[][] menus = {{"valnonor_re2", "特权", UConstants.URL_PRIVILEGE}, {"valnonor_re3", "礼包", UConstants.URL_GIFT},
                {"valnonor_re4", "VIP", UConstants.URL_VIP}, {"valnonor_re5", "客服中心", UConstants.URL_SERVICE},
                {"coupon_lin", "优惠券", UConstants.URL_COUPON}, {"trumpet_lin", "喇叭", UConstants.URL_TRUMPET},
                {"message_lin", "消息中心", UConstants.URL_MESSAGE}};
        for (String[] menu : menus) {
            view(menu[0]).performClick();
            ((TextView) view("main_user")).setText("");
            // Each menu's URL is its constant followed by the signed query.
            assertWindowAndBack(menu[1], menu[2] + SIGNED);
        }
        ExampleMain.waitFor(() -> text("main_user").equals("玩家小白"));
    }

    @Test
    public void moreWelfareOpensTheWelfarePage() {
        openHome();
        View page = started("main_fanli_text1", FloatWebActivity.class);
        assertTrue(url(page).startsWith(UConstants.URL_WELFARE + SIGNED));
    }

    @Test
    public void avatarOpensThePersonalCentreSigned() throws Exception {
        openHome();
        View page = started("main_coin", FloatWebActivity.class);
        assertEquals("个人中心", text(page, "title"));
        String url = url(page);
        // Pulls out the digits between logintime= and the following &, which must be ten digits
        // long.
        String logintime = url.replaceAll(".*logintime=(\\d+)&.*", "$1");
        assertEquals(10, logintime.length());
        // Recomputes the sign as MD5 over username, appkey and logintime in that order, as 32
        // lower-case hex digits; %032x keeps the leading zeros that BigInteger drops.
        String signSource = "username=player1&appkey=APP_KEY_PLACEHOLDER&logintime=" + logintime;
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signSource.getBytes("UTF-8"))));
        // The whole URL must then match exactly, with the sign appended after logintime.
        assertEquals(UConstants.URL_Float_USER + SIGNED + logintime + "&sign=" + sign, url);
    }

    @Test
    public void coinsAndVouchersOpenTheChargeScreenWithTheAvatar() {
        openHome();
        for (String id : new String[] {"main_ttb", "main_djq_more"}) {
            View page = started(id, PtbChargeActivity.class);
            assertTrue(url(page).startsWith(UConstants.URL_CHARGE + SIGNED));
            // The charge screen's avatar is the second child of the webview's parent layout; the
            // test waits until that image shows a loaded bitmap.
            View headImage = ((LinearLayout) ExampleMain.view(page, "webview").getParent()).getChildAt(1);
            ExampleMain.waitFor(() -> shown(headImage) == -1);
        }
    }
}
