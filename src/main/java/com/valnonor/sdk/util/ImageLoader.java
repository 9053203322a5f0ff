/*
 * Helpers for SDK images and page launches: loadImage shows a bundled default and then swaps in a
 * downloaded bitmap in the background, and startAction turns an action id into an SDK activity.
 */
package com.valnonor.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valnonor.sdk.floatwindow.FloatWebActivity;
import com.valnonor.sdk.home.HomeFloatWindow;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    /**
     * 后台加载网络图片；加载前或无图时显示默认图，kind 0为banner，1为头像
     */
    public static void loadImage(final String url, final ImageView view, int kind) {
        // The default is set synchronously, so a failed or empty download leaves it in place; any
        // kind other than 1 gets the banner default.
        view.setImageResource(MResource.getIdByName(view.getContext(), "drawable",
                kind == 1 ? "valnonor_default_avatar" : "valnonor_default_banner"));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // decodeStream returns null for data it cannot decode, so such an image also keeps
                // the default.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    /**
     * 打开bundle中actionId指定的SDK页面，6为福利页
     */
    public static void startAction(Context context, Bundle bundle) {
        // getInt returns 0 when actionId is missing, so only an explicit 6 opens anything; other
        // ids do nothing.
        if (bundle.getInt("actionId") == 6) {
            Intent intent = new Intent(context, FloatWebActivity.class);
            intent.putExtra("title", "福利");
            intent.putExtra("url", HomeFloatWindow.buildWebUrl(UConstants.URL_WELFARE));
            // NEW_TASK lets a context that is not an Activity start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
