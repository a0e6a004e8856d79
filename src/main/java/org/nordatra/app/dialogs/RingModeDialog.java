/*
 * Confirmation dialog that shows the alert message for a ring mode and offers to send a noise.
 * Confirm closes it and asks the IRingModeDialog callback to send; cancel only closes it.
 */
package org.nordatra.app.dialogs;

import android.view.View;

import org.nordatra.app.R;
import org.nordatra.app.utils.ChildUtils;
import org.nordatra.base.mvp.MasterActivity;

public class RingModeDialog extends ConfirmDialog implements ConfirmDialog.DialogActions {

    public static interface IRingModeDialog {
        public void sendNoise();
    }

    IRingModeDialog callback;
    MasterActivity activity;

    public RingModeDialog(MasterActivity activity, int mode, IRingModeDialog callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        title.setVisibility(View.GONE);

        // A value of -1 means the mode has no message. Construction then stops, so the message,
        // button texts, background and action listener are all left unset.
        int text = ChildUtils.getRingAlertMessageForMode(mode);
        if(text == -1)
            return;
        setMessage(text);

        setDialogsActions(this);
        setCancelText(R.string.dialog_close);
        setConfirmText(R.string.noise_action);
        setConfirmBackground(R.drawable.bg_dialog_confirm_green);
        swapButtonsPositions();
    }

    @Override
    public void onConfirmClicked(ConfirmDialog dialog) {
        dismiss();
        // The dialog is dismissed before the callback runs, and a null callback is simply skipped.
        if (callback != null)
            callback.sendNoise();
    }

    @Override
    public void onCancelClicked(ConfirmDialog dialog) {
        dismiss();
    }

}
