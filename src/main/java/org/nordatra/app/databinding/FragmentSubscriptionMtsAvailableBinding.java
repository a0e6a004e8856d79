/*
 * Gives typed access to a button, a close image and an IconBlock of one layout whose root must be
 * a ConstraintLayout. inflate builds the tree and passes its root to bind, which looks the three
 * children up by id in order and throws on the first missing one.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentSubscriptionMtsAvailableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConnectContinue;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final IconBlock pingoImage;

  private FragmentSubscriptionMtsAvailableBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConnectContinue, @NonNull AppCompatImageView close,
      @NonNull IconBlock pingoImage) {
    this.rootView = rootView;
    this.btnConnectContinue = btnConnectContinue;
    this.close = close;
    this.pingoImage = pingoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionMtsAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionMtsAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root. parent only provides layout
    // params; attaching happens by addView when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_subscription_mts_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionMtsAvailableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnConnectContinue;
      AppCompatButton btnConnectContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectContinue == null) {
        break missingId;
      }

      // This id comes from the org.nordatra.auth R class rather than this module's. Only the int
      // value matters for the search, so the layout's close view must carry that same id.
      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.pingo_image;
      IconBlock pingoImage = ViewBindings.findChildViewById(rootView, id);
      if (pingoImage == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the ConstraintLayout cast throws
      // ClassCastException for any other root.
      return new FragmentSubscriptionMtsAvailableBinding((ConstraintLayout) rootView,
          btnConnectContinue, close, pingoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
