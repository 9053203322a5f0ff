/*
 * The README's start (not a test; it asserts nothing): runs the example game screen under Robolectric, the SDK's host
 * here, taps the float ball as a player would and prints what the home page shows. Its helpers drive the SDK's
 * windows for the tests too.
 */
package com.valnonor.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ExampleMain {
    @Test
    public void run() {
        View home = tapBall(Robolectric.buildActivity(ExampleActivity.class).setup().get());
        for (String id : new String[] {"main_user", "main_ttb", "tv_gold", "main_li1_tag", "main_gonglue1",
                "main_li2_tag", "main_gonglue2", "main_li3_tag", "main_gonglue3", "tv_role_name", "tv_role_extra"}) {
            TextView view = (TextView) view(home, id);
            System.out.println(id + ": " + (view.isShown() ? view.getText() : "(hidden)"));
        }
    }

    /** Taps the float ball and waits for the home page's user info and guides; returns the home page. */
    public static View tapBall(Context context) {
        ball(context).performClick();
        View home = top(context);
        waitFor(() -> ((TextView) view(home, "main_user")).length() > 0 && view(home, "main_li_1").isShown());
        return home;
    }

    /** The views that the SDK has added to the window manager, oldest first. */
    public static List<View> windows(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The float ball's window, or null while it is hidden. */
    public static View ball(Context context) {
        for (View window : windows(context)) {
            if (window instanceof ImageView) {
                return window;
            }
        }
        return null;
    }

    /** The window added last: the float ball, the home page or the window opened over it. */
    public static View top(Context context) {
        List<View> windows = windows(context);
        return windows.get(windows.size() - 1);
    }

    public static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** Runs the main looper (10 ms of its clock at a time) until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
