/*
 * Inflates the ym_view_loading layout into the given parent and keeps its root LinearLayout and
 * text view. Lookups run in a fixed order, progress bar then text view. The first one that comes
 * back null decides which resource name the thrown NullPointerException reports.
 */
package ru.evtatia.sdk.kassa.payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ru.evtatia.sdk.gui.widget.text.TextBodyView;
import ru.evtatia.sdk.kassa.payments.R;
import ru.evtatia.sdk.kassa.payments.ui.view.YmProgressBar;

import androidx.viewbinding.ViewBinding;
import unnamed.ViewFinder;

public final class LoadingViewBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextBodyView textView;

    public LoadingViewBinding(LinearLayout rootView, TextBodyView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LoadingViewBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent) {
        // The inflated view is attached to parent before the checks, so it remains there even when
        // inflate throws.
        View root = inflater.inflate(R.layout.ym_view_loading, parent, false);
        parent.addView(root);
        int id;
        {
            // The progress bar is only required to be present; it is not kept.
            if ((YmProgressBar) ViewFinder.find(root, R.id.progressBar) != null) {
                TextBodyView textView;
                if ((textView = (TextBodyView) ViewFinder.find(root, R.id.textView)) != null) {
                    return new LoadingViewBinding((LinearLayout) root, textView);
                }
                id = R.id.textView;
            } else {
                id = R.id.progressBar;
            }
        }
        // The integer ID is turned into its resource name so the message identifies which child
        // the layout lacks.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
