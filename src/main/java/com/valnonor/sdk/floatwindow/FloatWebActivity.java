/*
 * Activity that shows one web page from its url and title extras inside a WebPageWindow, and the
 * page's back button finishes the activity. ImageLoader.startAction opens it for the welfare page.
 */
package com.valnonor.sdk.floatwindow;

import android.app.Activity;
import android.os.Bundle;

import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.home.WebPageWindow;

/**
 * 网页界面，extras: title标题，url地址
 */
public class FloatWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WebPageWindow.create(this, new HamePageMessage() {
            @Override
            public void sendMessage(boolean isSuccess) {
                finish();
            }
        }, getIntent().getStringExtra("url"), getIntent().getStringExtra("title")));
    }
}
