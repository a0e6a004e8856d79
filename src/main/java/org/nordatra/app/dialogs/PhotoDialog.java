/*
 * Shows a full-screen, dimmed, title-less dialog built from the dialog_photo layout, with two
 * choices: select and make. The constructor first sets up the window, then inflates the content
 * and makes the dialog the click listener for both buttons. A tap reports the chosen action
 * through a PhotoDialogCallback and then closes the dialog.
 */
package org.nordatra.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import org.nordatra.app.R;

public class PhotoDialog extends Dialog implements View.OnClickListener {

    /**
     * Must not be null, because onClick calls it without a check for either button.
     */
    PhotoDialogCallback callback;

    public PhotoDialog(Context context, PhotoDialogCallback callback) {
        super(context);
        this.callback = callback;

        {
            // Gravity is assigned twice in this block, and the later CENTER value is the one
            // applied with setAttributes.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.FILL;
            lp.dimAmount = 0.8f;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.legacy_transparent)));
            // Android requires window features to be requested before content is added, so this
            // must stay ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_photo);
        {
            View item = findViewById(R.id.root);
            // The cast assumes the root view's parent is a FrameLayout; any other parent type
            // throws ClassCastException here.
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) item.getLayoutParams();
            p.gravity = Gravity.CENTER;
            item.setLayoutParams(p);
        }
        findViewById(R.id.select).setOnClickListener(this);
        findViewById(R.id.make).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.select) {
            callback.onSelect();
        }
        if (view.getId() == R.id.make) {
            callback.onMake();
        }
        // Runs for every click, so the dialog closes after whichever callback fired, or after
        // none.
        dismiss();
    }

    public static interface PhotoDialogCallback {
        void onSelect();
        void onMake();
    }
}
