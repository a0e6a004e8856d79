/*
 * Binds the send-SMS screen layout to typed references for its six child views, so callers avoid
 * their own id lookups. Both inflate methods build the view tree from the layout resource and pass
 * it to bind; bind can also wrap a tree inflated elsewhere. bind finds every required child by id
 * and only then builds the holder, so each public field is non-null once an instance exists.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentWatchSendSmsBinding implements ViewBinding {
    /**
     * Root of the layout, kept private and returned by getRoot; bind casts the passed view to
     * LinearLayout to fill it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final AppTextView sendSmsButton;

    @NonNull
    public final TextView timeTextView;

    @NonNull
    public final TextView titleTextView;

    private FragmentWatchSendSmsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView closeButton,
            @NonNull TextView descriptionTextView, @NonNull AppTextView sendSmsButton,
            @NonNull TextView timeTextView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.descriptionTextView = descriptionTextView;
        this.sendSmsButton = sendSmsButton;
        this.timeTextView = timeTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWatchSendSmsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays detached
        // until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWatchSendSmsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the parent only supplies layout params for the root and
        // attaching is left to the flag below; a true flag needs a non-null parent, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.fragment_watch_send_sms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWatchSendSmsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id whose
        // lookup failed.
        int id;
        // Each step stores the id before searching; the first child not found breaks out, which
        // skips the later lookups and the constructor.
        missingId: {
            id = ru.gdemoideti.parent.R.id.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.closeButton;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.descriptionTextView;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.sendSmsButton;
            AppTextView sendSmsButton = ViewBindings.findChildViewById(rootView, id);
            if (sendSmsButton == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.timeTextView;
            TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
            if (timeTextView == null) {
                break missingId;
            }

            id = ru.gdemoideti.parent.R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast throws ClassCastException if the
            // given root is not a LinearLayout.
            return new FragmentWatchSendSmsBinding((LinearLayout) rootView, backButton, closeButton,
                    descriptionTextView, sendSmsButton, timeTextView, titleTextView);
        }
        // Turns the failing numeric id into its resource name for the message; getResourceName
        // throws Resources.NotFoundException if the id has no entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
