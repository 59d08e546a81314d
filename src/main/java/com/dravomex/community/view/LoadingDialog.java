/*
 * Caches one loading dialog tied to the context it was made for. Both references are weak, so this
 * class keeps neither the dialog nor its context alive.
 */
package com.dravomex.community.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.dravomex.community.R;

import java.lang.ref.WeakReference;

/**
 * 加载中的对话框：转圈加“加载中...”，点外面不消失，返回键可关闭；同一个页面共用一个
 */
public class LoadingDialog extends Dialog {
    private static WeakReference<LoadingDialog> instance;
    private final WeakReference<Context> owner;

    private LoadingDialog(Context context) {
        super(context);
        owner = new WeakReference<>(context);
    }

    public static LoadingDialog getInstance(Context context) {
        LoadingDialog dialog = instance == null ? null : instance.get();
        // Reused only while the cached dialog still exists and was made for this same context; any
        // other context gets a new dialog that replaces the cache.
        if (dialog == null || dialog.owner.get() != context) {
            dialog = new LoadingDialog(context);
            instance = new WeakReference<>(dialog);
        }
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout itself visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
