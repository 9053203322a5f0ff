/*
 * Yes/no dialog that confirms closing the float. Only the positive button runs the callback, and
 * both buttons dismiss the dialog, as AlertDialog buttons do.
 */
package com.valnonor.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valnonor.sdk.home.HomeFloatWindow;

/**
 * 关闭浮窗确认
 */
public class ConfirmDialog extends AlertDialog {
    public ConfirmDialog(Context context, final HomeFloatWindow.ConfirmCallback callback) {
        super(context);
        setMessage("确定关闭浮窗吗？");
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onConfirm();
            }
        });
        // A null listener makes cancel only dismiss the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }
}
