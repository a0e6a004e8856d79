/*
 * Binds the fragment_buy_minutes_when_ended_new layout, whose root must be a ConstraintLayout, to
 * typed fields. inflate builds the tree from that layout, adds it to a parent if asked, and passes
 * the root to bind. bind finds an IconBlock illustration and a product list container. If either
 * is missing, it throws an exception instead of returning a partial binding.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentBuyMinutesWhenEndedNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconBlock illustrationBlock;

  @NonNull
  public final LinearLayout liveMinutesProducts;

  private FragmentBuyMinutesWhenEndedNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconBlock illustrationBlock, @NonNull LinearLayout liveMinutesProducts) {
    this.rootView = rootView;
    this.illustrationBlock = illustrationBlock;
    this.liveMinutesProducts = liveMinutesProducts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyMinutesWhenEndedNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned without a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyMinutesWhenEndedNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attach true would make inflate return the
    // parent, and bind would then search from it instead of from the layout root.
    View root = inflater.inflate(R.layout.fragment_buy_minutes_when_ended_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyMinutesWhenEndedNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.illustrationBlock;
      IconBlock illustrationBlock = ViewBindings.findChildViewById(rootView, id);
      if (illustrationBlock == null) {
        break missingId;
      }

      // The constant comes from a different R class than illustrationBlock; only its integer value
      // must match the layout's id.
      id = ru.gdemoideti.parent.R.id.liveMinutesProducts;
      LinearLayout liveMinutesProducts = ViewBindings.findChildViewById(rootView, id);
      if (liveMinutesProducts == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a root of another type throws
      // ClassCastException after both lookups succeed.
      return new FragmentBuyMinutesWhenEndedNewBinding((ConstraintLayout) rootView, illustrationBlock,
          liveMinutesProducts);
    }
    // If illustrationBlock is missing, liveMinutesProducts is never looked up, and the message
    // names only illustrationBlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
