package app.kit.core.detail.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Dialogs of the game detail screen. */
public final class DialogFactory {
    private DialogFactory() {
    }

    /** Tells a user who is not logged in that unlocking needs a login. */
    public static AlertDialog createDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("请先登录")
                .setPositiveButton("确定", null)
                .create();
    }
}
