/*
 * View binding for the item_feed_day_activity layout. inflate creates the view without attaching
 * it, adds it to the parent if asked, and then calls bind. bind looks up the required child views
 * by id and wraps them together with the card root. It throws NullPointerException naming the
 * first view it cannot find.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

public final class ItemFeedDayActivityBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView card;
    @NonNull
    public final RecyclerView activities;
    @NonNull
    public final MaterialTextView noDataInfo;

    private ItemFeedDayActivityBinding(@NonNull MaterialCardView card, @NonNull RecyclerView activities, @NonNull MaterialTextView noDataInfo) {
        this.card = card;
        this.activities = activities;
        this.noDataInfo = noDataInfo;
    }

    @NonNull
    public static ItemFeedDayActivityBinding bind(@NonNull View rootView) {
        // id always holds the id looked up last, so on failure getResourceName reports the view
        // that was missing; for example, if activities is found but noDataInfo is not, the message
        // names noDataInfo.
        String missingId;
        int id = R.id.activities;
        RecyclerView activities = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (activities != null) {
            id = R.id.noDataInfo;
            MaterialTextView noDataInfo = (MaterialTextView) ViewFinder.findChildViewById(rootView, id);
            if (noDataInfo != null) {
                // The root itself must be a MaterialCardView, otherwise this cast throws
                // ClassCastException.
                return new ItemFeedDayActivityBinding((MaterialCardView) rootView, activities, noDataInfo);
            }
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemFeedDayActivityBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The view is inflated unattached so that the parent only supplies layout params; parent
        // must be non-null when attachToRoot is true.
        View root = inflater.inflate(R.layout.item_feed_day_activity, parent, false);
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
