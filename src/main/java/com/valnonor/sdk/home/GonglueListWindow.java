/*
 * Guide list page: it inflates a titled layout, fetches the first page of up to 20 guides in the
 * background, and adds one clickable row per guide once the reply arrives. A tapped row pushes a
 * web page onto HomeFloatWindow's window stack, and that page's back button pops it again.
 */
package com.valnonor.sdk.home;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnonor.sdk.domain.GongLueResult;
import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;

/**
 * 攻略列表：一页攻略，点击打开攻略网页
 */
public class GonglueListWindow {
    public static LinearLayout create(final Context context, HamePageMessage message) {
        LinearLayout layout = WebPageWindow.inflate(context, "gonglue_list_window", "攻略列表", message);
        final LinearLayout listLayout = layout.findViewById(MResource.getIdByName(context, "id", "gonglue_list"));
        // The request runs off the main thread, and onPostExecute then runs on the main thread,
        // which is the only place rows are added to the view.
        new AsyncTask<Void, Void, GongLueResult>() {
            @Override
            protected GongLueResult doInBackground(Void... voids) {
                try {
                    // The arguments are page size and then page number, sent as pagesize=20 and
                    // page=1.
                    return ApiClient.getInstance(context).getGonglueList("20", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(GongLueResult gongLueResult) {
                // Any exception leaves the result null, so the list stays empty and no message is
                // shown.
                if (gongLueResult == null) {
                    return;
                }
                for (final GongLueResult.ListsBean bean : gongLueResult.getLists()) {
                    TextView item = new TextView(context);
                    item.setPadding(20, 20, 20, 20);
                    // For tag 新手 and title 入门, the row reads "[新手] 入门".
                    item.setText("[" + bean.getTag() + "] " + bean.getPost_title());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HomeFloatWindow.addWindow(WebPageWindow.create(context, new HamePageMessage() {
                                @Override
                                public void sendMessage(boolean isSuccess) {
                                    HomeFloatWindow.removeTopWindow();
                                }
                            }, bean.getUrl(), "资讯攻略"));
                        }
                    });
                    listLayout.addView(item);
                }
            }
        }.execute();
        return layout;
    }
}
