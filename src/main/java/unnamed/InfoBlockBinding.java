/*
 * Binds a small info block made of an icon and a text view, for a layout that is inflated straight
 * into a given parent. inflate adds the layout's views to that parent and then binds against the
 * parent itself, so getRoot returns the parent rather than a view of the layout. bind finds both
 * children by id and throws, naming the first one that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.geostatuscard.R;

public final class InfoBlockBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final AppCompatImageView infoIcon;
    @NonNull
    public final MaterialTextView infoText;
    private InfoBlockBinding(@NonNull View rootView, @NonNull AppCompatImageView infoIcon,
                             @NonNull MaterialTextView infoText) {
        this.root = rootView;
        this.infoIcon = infoIcon;
        this.infoText = infoText;
    }
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
    @NonNull
    public static InfoBlockBinding inflate(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent) {
        // The layout is attached to parent rather than returned as its own root, so parent is
        // required; the explicit check turns null into a NullPointerException with the message
        // parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, LayoutInflater.inflate attaches the inflated views to parent,
        // which is why the children can be found under parent in bind.
        inflater.inflate(R.layout.view_info, parent);
        return bind(parent);
    }
    @NonNull
    public static InfoBlockBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.infoIconView;
            AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }
            id = R.id.infoTextView;
            MaterialTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }
            return new InfoBlockBinding(rootView, infoIcon, infoText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
