/*
 * Real-name form: the name and ID number are trimmed, checked for emptiness and posted through
 * ApiClient.submit. Only an accepted reply calls message with true; any check of the ID's format,
 * and the refusal text, come from the platform.
 */
package com.valnonor.sdk.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnonor.sdk.domain.HamePageMessage;
import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

/**
 * 实名认证：姓名、身份证号，平台接受后通知首页
 */
public class RealNameWindow {
    public static LinearLayout create(final Context context, final HamePageMessage message) {
        // The layout must contain real_name, id_card and submit, besides the title bar that
        // inflate wires to message with false.
        LinearLayout layout = WebPageWindow.inflate(context, "real_name_window", "实名认证", message);
        final EditText nameEdit = layout.findViewById(MResource.getIdByName(context, "id", "real_name"));
        final EditText idCardEdit = layout.findViewById(MResource.getIdByName(context, "id", "id_card"));
        layout.findViewById(MResource.getIdByName(context, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes a field of only spaces count as empty.
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    Toast.makeText(context, "请输入姓名和身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiClient.getInstance(context).submit(context, UConstants.URL_REAL_NAME, new Runnable() {
                    @Override
                    public void run() {
                        // The window itself is not removed here; whatever receives the true
                        // handles that.
                        message.sendMessage(true);
                    }
                }, "truename", name, "idcard", idCard);
            }
        });
        return layout;
    }
}
