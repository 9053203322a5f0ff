/*
 * Dialog that takes the old and the new password and posts them to the platform through
 * ApiClient.submit, which adds the username and reports the outcome. Success shows a toast and
 * closes the dialog, while a refusal leaves it open with the platform's message.
 */
package com.valnonor.sdk.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valnonor.sdk.util.ApiClient;
import com.valnonor.sdk.util.MResource;
import com.valnonor.sdk.util.UConstants;

/**
 * 修改密码：旧密码、新密码
 */
public class ChangePasswordDialog extends AlertDialog {
    /**
     * The layout must hold views named old_password, new_password, cancel and submit, because each
     * one is looked up by resource name.
     */
    public ChangePasswordDialog(final Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "change_password_dialog"), null);
        setView(view);
        final EditText oldPasswordEdit = view.findViewById(MResource.getIdByName(context, "id", "old_password"));
        final EditText newPasswordEdit = view.findViewById(MResource.getIdByName(context, "id", "new_password"));
        view.findViewById(MResource.getIdByName(context, "id", "cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(MResource.getIdByName(context, "id", "submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the real-name form, the text is not trimmed, so a field of only spaces
                // passes the empty check and is sent as typed.
                String oldPassword = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(context, "请输入旧密码和新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request runs in the background, and the Runnable runs on the main thread
                // only when the reply's a is "1"; otherwise submit shows the platform's b or a
                // network-error toast, and the dialog stays up.
                ApiClient.getInstance(context).submit(context, UConstants.URL_CHANGE_PASSWORD, new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }, "oldpassword", oldPassword, "newpassword", newPassword);
            }
        });
    }
}
