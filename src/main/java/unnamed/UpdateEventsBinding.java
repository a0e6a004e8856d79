/*
 * A view binding for a RoundedLinearLayout root with an AppTextView label. bind finds the label
 * among the root's children and, when it is missing, throws with the label's resource name.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.View;

import androidx.annotation.NonNull;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundedLinearLayout;
import org.nordatra.uikit.components.AppTextView;

public final class UpdateEventsBinding implements ViewBinding {
    @NonNull
    private final RoundedLinearLayout rootView;

    @NonNull
    public final AppTextView updateEventsLabel;

    private UpdateEventsBinding(@NonNull RoundedLinearLayout rootView,
                                @NonNull AppTextView updateEventsLabel) {
        this.rootView = rootView;
        this.updateEventsLabel = updateEventsLabel;
    }

    @Override
    @NonNull
    public RoundedLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpdateEventsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block to the single error path, with id still
        // set for the message.
        missingId: {
            id = R.id.updateEventsLabel;
            AppTextView updateEventsLabel = ViewBindings.findChildViewById(rootView, id);
            if (updateEventsLabel == null) {
                break missingId;
            }

            // The root is cast without a check, so a root of any other type throws
            // ClassCastException.
            return new UpdateEventsBinding((RoundedLinearLayout) rootView, updateEventsLabel);
        }
        // The numeric id is turned into its resource name so the exception says which view is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
