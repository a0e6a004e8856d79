package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import org.nordatra.support.devmenu.R;

/**
 * A view binding which contains references to the views of the layout <code>dev_menu_feature_subtitle_item</code>.
 */
public final class DevMenuSubtitleItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView subtitle;

    /**
     * rootView and subtitle hold the same TextView.
     */
    private DevMenuSubtitleItemBinding(@NonNull TextView rootView, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.subtitle = subtitle;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout and binds it, adding it to <code>parent</code> when
     * <code>attachToRoot</code> is set.
     *
     * @param inflater is the LayoutInflater used to inflate the layout file
     * @param parent is the ViewGroup used for the layout parameters and, if attached, as the parent
     * @param attachToRoot whether the inflated view is added to <code>parent</code>
     * @return a new instance of this binding
     */
    @NonNull
    public static DevMenuSubtitleItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToRoot) {
        // Inflated unattached, because inflate with attachToRoot true returns the parent rather
        // than the TextView that bind needs. The parent must be non-null when attachToRoot is set.
        View view = inflater.inflate(R.layout.dev_menu_feature_subtitle_item, parent, false);
        if (attachToRoot) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds the given <code>TextView</code>, which is both the root and the subtitle.
     *
     * @param view is the root view of the layout
     * @return a new instance of this binding
     */
    @NonNull
    public static DevMenuSubtitleItemBinding bind(@NonNull View view) {
        // @NonNull is not enforced at runtime, so a null view is rejected here with the name
        // "rootView".
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // The layout root is itself the subtitle. Any root that is not a TextView throws
        // ClassCastException here.
        TextView subtitle = (TextView) view;
        return new DevMenuSubtitleItemBinding(subtitle, subtitle);
    }
}
