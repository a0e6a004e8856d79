package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * Maintains a reference to an activity.
 *
 */
public class ActivityHolder {

    /**
     * Stored as Object, so the typed getters cast on every call.
     */
    private final Object host;

    /**
     * Constructs a new wrapper for the given activity.
     *
     * @param activity the activity to hold; must not be null.
     */
    public ActivityHolder(@NonNull Activity activity) {
        Preconditions2.checkNotNull(activity, "Activity must not be null");
        host = activity;
    }

    @NonNull
    public final Activity getActivity() {
        return (Activity) host;
    }

    @NonNull
    public final FragmentActivity getFragmentActivity() {
        // Throws ClassCastException unless the held activity is a FragmentActivity; check
        // isFragmentActivity first.
        return (FragmentActivity) host;
    }

    public final boolean isActivity() {
        // Always true, since the constructor accepts only a non-null Activity.
        return host instanceof Activity;
    }

    public final boolean isFragmentActivity() {
        return host instanceof FragmentActivity;
    }
}
