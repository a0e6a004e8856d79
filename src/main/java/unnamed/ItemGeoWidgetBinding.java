/*
 * View binding for the item_geo_widget layout, which has a card root and five required children:
 * an add-widget button, an image, a header, a hide icon and a tag. inflate creates the view
 * unattached, adds it to the parent only when asked, and then calls bind. bind looks up the
 * children one at a time in a fixed order, and each lookup runs only if the one before it
 * succeeded. The first child that cannot be found ends binding with a NullPointerException naming
 * that child.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

public final class ItemGeoWidgetBinding implements ViewBinding {
    /**
     * The root is private and is reached through getRoot; the child views are public for direct
     * use.
     */
    @NonNull
    private final MaterialCardView card;
    @NonNull
    public final MaterialButton addWidget;
    @NonNull
    public final ImageView geoWidgetImage;
    @NonNull
    public final TextView header;
    @NonNull
    public final ImageView hide;
    @NonNull
    public final MaterialTextView tag;

    private ItemGeoWidgetBinding(@NonNull MaterialCardView card, @NonNull MaterialButton addWidget, @NonNull ImageView geoWidgetImage, @NonNull TextView header, @NonNull ImageView hide, @NonNull MaterialTextView tag) {
        this.card = card;
        this.addWidget = addWidget;
        this.geoWidgetImage = geoWidgetImage;
        this.header = header;
        this.hide = hide;
        this.tag = tag;
    }

    @NonNull
    public static ItemGeoWidgetBinding bind(@NonNull View rootView) {
        String missingId;
        // id is updated before each lookup, so it always holds the id that was tried last; for
        // example, if header is missing, the exception message ends with the resource name of
        // R.id.header, and hide and tag are never looked up.
        int id = R.id.addWidget;
        MaterialButton addWidget = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
        if (addWidget != null) {
            id = R.id.geoWidgetImage;
            ImageView geoWidgetImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (geoWidgetImage != null) {
                id = R.id.header;
                TextView header = (TextView) ViewFinder.findChildViewById(rootView, id);
                if (header != null) {
                    id = R.id.hide;
                    ImageView hide = (ImageView) ViewFinder.findChildViewById(rootView, id);
                    if (hide != null) {
                        id = R.id.tag;
                        MaterialTextView tag = (MaterialTextView) ViewFinder.findChildViewById(rootView, id);
                        if (tag != null) {
                            // Binding succeeds only when all five children exist, and the root
                            // must be a MaterialCardView or this cast throws.
                            return new ItemGeoWidgetBinding((MaterialCardView) rootView, addWidget, geoWidgetImage, header, hide, tag);
                        }
                    }
                }
            }
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemGeoWidgetBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view twice; addView needs a non-null parent.
        View root = inflater.inflate(R.layout.item_geo_widget, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull

    public MaterialCardView getRoot() {
        return this.card;
    }
}
