package app.kit.core.detail.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Asks the user to confirm a message. */
public class ConfirmDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Activity activity;
    private String message;
    private OnConfirmListener confirmListener;

    private ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    public static ConfirmDialog create(Activity activity) {
        return new ConfirmDialog(activity);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
