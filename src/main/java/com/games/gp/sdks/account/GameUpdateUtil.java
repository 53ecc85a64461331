/*
 * Shows the update prompt on the main thread, using the context captured when updateGame is
 * called. The update button opens the download URL through a view intent. When isUpdate is 1, the
 * dialog cannot be cancelled, has no cancel button and stays open after the button is pressed.
 */
package com.games.gp.sdks.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.games.gp.sdks.Logger;

/**
 * 游戏更新提示
 */
public class GameUpdateUtil {

    private static GameUpdateUtil instance = null;
    private Context context = null;

    public static GameUpdateUtil getInstance(Context context) {
        if (null == instance) {
            instance = new GameUpdateUtil();
        }
        instance.context = context;
        return instance;
    }

    /**
     * @param download 下载地址
     * @param isUpdate 1:强制更新, 对话框不能关闭
     */
    public void updateGame(final String download, final int isUpdate) {
        // The context is captured now because a later getInstance call may replace the shared
        // context before the posted task runs.
        final Context ctx = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                            .setTitle("版本更新")
                            .setMessage("发现新版本, 请更新游戏")
                            .setCancelable(isUpdate != 1)
                            .setPositiveButton("更新", null);
                    if (isUpdate != 1) {
                        builder.setNegativeButton("取消", null);
                    }
                    final AlertDialog dialog = builder.show();
                    // The listener is set after show because getButton returns the button only
                    // once the dialog is shown. Replacing the default click handler keeps a press
                    // from closing the dialog by itself, so only a non-forced prompt is dismissed
                    // here.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download)));
                            if (isUpdate != 1) {
                                dialog.dismiss();
                            }
                        }
                    });
                } catch (Exception ex) {
                    Logger.printStackTrace(ex);
                }
            }
        });
    }
}
