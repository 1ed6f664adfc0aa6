/*
 * Collects a title, tip text and confirm listener through setters, and show then builds and
 * displays an AndroidX AlertDialog from them. Values must be set before show, because later
 * changes do not reach a dialog already shown. setCancelable(false) keeps back and outside touches
 * from closing it, which leaves the confirm button as the only way out.
 */
package app.core.lib.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** The settlement success dialog: a title, guide tips and a confirm button. */
public class RewardDialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private final Activity activity;
    private String title;
    private String guideTips;
    private OnConfirmListener confirmListener;

    private RewardDialog(Activity activity) {
        this.activity = activity;
    }

    public static RewardDialog create(Activity activity) {
        return new RewardDialog(activity);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGuideTips(String guideTips) {
        this.guideTips = guideTips;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(guideTips)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses before calling the listener, so a listener that finishes the
                        // activity does not leave the dialog attached; with no listener the button
                        // just closes it.
                        dialog.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    }
                })
                .show();
    }
}
