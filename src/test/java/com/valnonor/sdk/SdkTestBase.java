/*
 * Shared setup for the SDK tests. Before each test it resets two HomeFloatWindow statics and
 * builds the example game activity, which shows the float ball; after each test it calls
 * FloatWindowManager.relogin(). Subclasses call openHome() to tap the ball and keep the home page,
 * then look up its views by resource name.
 */
package com.valnonor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.example.ExampleActivity;
import com.valnonor.example.ExampleMain;
import com.valnonor.sdk.floatwindow.FloatWindowManager;
import com.valnonor.sdk.home.HomeFloatWindow;
import com.valnonor.sdk.util.MResource;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the example game (stand-in server, sign-in state, float ball); a test taps the ball with openHome(). */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Activity activity;
    protected View home;

    @Before
    public void startGame() {
        // the SDK's statics outlive an earlier test's home page
        HomeFloatWindow.idVerified = false;
        // Every test starts with the page on the left; the landscape test moves it right.
        HomeFloatWindow.gravityLeft = true;
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @After
    public void clearWindows() {
        FloatWindowManager.relogin();
    }

    protected void openHome() {
        home = ExampleMain.tapBall(activity);
    }

    /**
     * Lookups search the home page, so openHome() must run first, or home is null.
     */
    protected View view(String id) {
        return ExampleMain.view(home, id);
    }

    protected static String text(View root, String id) {
        return ((TextView) ExampleMain.view(root, id)).getText().toString();
    }

    protected String text(String id) {
        return text(home, id);
    }

    protected View top() {
        return ExampleMain.top(activity);
    }

    protected int drawable(String name) {
        // Resolves a drawable name to its id, which tests compare with the id an image or
        // background was created from.
        return MResource.getIdByName(activity, "drawable", name);
    }

    /** The drawable resource an image shows, -1 for a loaded bitmap. */
    protected static int shown(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
