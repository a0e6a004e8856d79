/*
 * Binds the filter explanation banner layout, a MaterialCardView root holding a close image and a
 * title text, to typed fields. inflate creates the view without attaching it, adds it to parent
 * when asked, and then calls bind. bind finds both children by id and throws with the missing id's
 * resource name if either is absent.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import org.nordatra.appusage.parent.impl.R;

public final class FilterExplanationBannerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final TextView titleView;

  private FilterExplanationBannerBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView closeButton, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterExplanationBannerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_filter_explanation_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterExplanationBannerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // If the close button is missing, the title is never looked up, so the error names the first
    // absent view in lookup order.
    missingId: {
      id = R.id.filterBannerClose;
      AppCompatImageView closeButton = ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.filterBannerTitle;
      TextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so binding a view of another type throws
      // ClassCastException.
      return new FilterExplanationBannerBinding((MaterialCardView) rootView, closeButton, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
