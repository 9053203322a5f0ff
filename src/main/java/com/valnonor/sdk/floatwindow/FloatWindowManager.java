/*
 * Floating ball over the game window: showFloat adds it, a tap hides it and opens the home page,
 * and closing the home page brings the ball back only while floatEnabled is true. The state lives
 * in static fields, so there is one ball and one home page at a time, and relogin tears both down
 * for an account switch.
 */
package com.valnonor.sdk.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valnonor.sdk.ValnonorSDKAppService;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.domain.LogoutcallBack;
import com.valnonor.sdk.home.HomeFloatWindow;
import com.valnonor.sdk.util.MResource;

/**
 * 浮标：游戏登录后显示，点击打开首页
 */
public class FloatWindowManager {
    /**
     * 游戏的注销监听
     */
    public static LogoutListener logoutListener;
    private static WindowManager windowManager;
    private static ImageView floatView;
    private static HomeFloatWindow homeFloatWindow;

    public static void showFloat(final Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // FLAG_NOT_TOUCH_MODAL sends touches outside the ball to the windows behind it, and
        // FLAG_NOT_FOCUSABLE leaves key input with the game.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        //贴屏幕左边
        layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Each call adds a new view and overwrites floatView, so every showFloat should be paired
        // with a hideFloat before the next show.
        floatView = new ImageView(context);
        floatView.setImageResource(MResource.getIdByName(context, "drawable", "valnonor_float_ball"));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ball is removed before the home page opens, so the two never show together.
                hideFloat();
                homeFloatWindow = HomeFloatWindow.createInstance(context, new HamePageMessage() {
                    @Override
                    public void sendMessage(boolean isSuccess) {
                        //首页关闭，浮窗开启时重新显示浮标
                        homeFloatWindow = null;
                        if (ValnonorSDKAppService.floatEnabled) {
                            showFloat(context);
                        }
                    }
                });
            }
        });
        windowManager.addView(floatView, layoutParams);
    }

    public static void hideFloat() {
        // The null check makes a second call, or a call made before showFloat, do nothing.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * 切换账号：清除首页和浮标，等待游戏重新登录
     */
    public static void relogin() {
        // homeFloatWindow is set only while a home page is open; it is cleared here and in the
        // close callback.
        if (homeFloatWindow != null) {
            homeFloatWindow.clearWindows();
            homeFloatWindow = null;
        }
        hideFloat();
    }

    public interface LogoutListener {
        void logoutSuccess(LogoutcallBack logoutcallBack);
    }
}
