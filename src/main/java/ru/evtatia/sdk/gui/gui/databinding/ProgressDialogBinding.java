package ru.evtatia.sdk.gui.gui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.evtatia.sdk.gui.gui.R;

/**
 * Binding for the progress dialog's layout: a spinner over a text switcher.
 */
public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextSwitcher textSwitcher;

    private ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull TextSwitcher textSwitcher) {
        this.rootView = rootView;
        this.textSwitcher = textSwitcher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        TextSwitcher textSwitcher = rootView.findViewById(R.id.textSwitcher);
        if (textSwitcher == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.textSwitcher));
        }
        return new ProgressDialogBinding((LinearLayout) rootView, textSwitcher);
    }
}
