/*
 * Activity for platform-coin top-up: it shows the charge web page with the avatar image inserted
 * under the title bar, and the page's back button finishes the activity.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.home.HomeFloatWindow;
import com.valnonor.sdk.home.WebPageWindow;
import com.valnonor.sdk.util.ImageLoader;
import com.valnonor.sdk.util.UConstants;

/**
 * 平台币充值：头像（extra headimage）和平台充值页
 */
public class PtbChargeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = WebPageWindow.create(this, new HamePageMessage() {
            @Override
            public void sendMessage(boolean isSuccess) {
                finish();
            }
        }, HomeFloatWindow.buildWebUrl(UConstants.URL_CHARGE), "平台币充值");
        ImageView headImage = new ImageView(this);
        //标题栏下方
        page.addView(headImage, 1);
        // Kind 1 shows the default avatar until the headimage URL loads; with no extra, the
        // default stays.
        ImageLoader.loadImage(getIntent().getStringExtra("headimage"), headImage, 1);
        setContentView(page);
    }
}
