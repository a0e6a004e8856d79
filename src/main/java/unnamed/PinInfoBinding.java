/*
 * A view binding for a FrameLayout root that holds a PinInfo child. Both inflate methods build the
 * layout and delegate to bind. bind looks up the child by id and, when it is absent, fails with
 * the view's resource name.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import org.nordatra.childpin.R;
import org.nordatra.tenetds.classic.PinInfo;

public final class PinInfoBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PinInfo pinInfo;

    private PinInfoBinding(@NonNull FrameLayout rootView, @NonNull PinInfo pinInfo) {
        this.rootView = rootView;
        this.pinInfo = pinInfo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PinInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PinInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // The parent is passed with attachToRoot false so it can supply layout parameters;
        // attaching is then done explicitly, and the same root still goes on to bind.
        View root = inflater.inflate(R.layout.layout_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PinInfoBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block to the shared error path, with id still
        // set for the message.
        missingId: {
            id = R.id.pinInfo;
            PinInfo pinInfo = ViewBindings.findChildViewById(rootView, id);
            if (pinInfo == null) {
                break missingId;
            }

            return new PinInfoBinding((FrameLayout) rootView, pinInfo);
        }
        // The numeric id is turned into its resource name so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
