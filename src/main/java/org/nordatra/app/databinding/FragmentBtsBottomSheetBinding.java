/*
 * Binds the fragment_bts_bottom_sheet layout, whose root must be a ConstraintLayout, to typed
 * fields. inflate builds the tree from that layout, adds it to a parent if asked, and passes the
 * root to bind. bind must find five children: a buy button frame, a close image, a rounded
 * container, a next-content text and a RecyclerView. Only if all five are found does it build the
 * binding; otherwise it throws an exception naming the first missing id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class FragmentBtsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonBuy;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final RoundedFrameLayout containerBottomSheet;

  @NonNull
  public final AppTextView contentNext;

  /**
   * The field name keeps the layout's own spelling of the id, so references must use
   * recylerPromoLanding exactly.
   */
  @NonNull
  public final RecyclerView recylerPromoLanding;

  private FragmentBtsBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout buttonBuy, @NonNull AppCompatImageView closeButton,
      @NonNull RoundedFrameLayout containerBottomSheet, @NonNull AppTextView contentNext,
      @NonNull RecyclerView recylerPromoLanding) {
    this.rootView = rootView;
    this.buttonBuy = buttonBuy;
    this.closeButton = closeButton;
    this.containerBottomSheet = containerBottomSheet;
    this.contentNext = contentNext;
    this.recylerPromoLanding = recylerPromoLanding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBtsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBtsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params while attach stays false. With attach true,
    // inflate returns the parent, and bind would then look for the children under the wrong view.
    View root = inflater.inflate(R.layout.fragment_bts_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBtsBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The constant comes from a different R class than the layout; the search compares integer
      // values, so each must equal this layout's id.
      id = ru.gdemoideti.parent.R.id.buttonBuy;
      FrameLayout buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      // The id is named close_button in the resources but is exposed as the field closeButton.
      id = ru.gdemoideti.parent.R.id.close_button;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // container_bottom_sheet is the one id here taken from this module's R class; only its
      // integer value matters for the lookup.
      id = R.id.container_bottom_sheet;
      RoundedFrameLayout containerBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (containerBottomSheet == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.contentNext;
      AppTextView contentNext = ViewBindings.findChildViewById(rootView, id);
      if (contentNext == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recylerPromoLanding;
      RecyclerView recylerPromoLanding = ViewBindings.findChildViewById(rootView, id);
      if (recylerPromoLanding == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. A root of another type throws
      // ClassCastException after all five lookups succeed.
      return new FragmentBtsBottomSheetBinding((ConstraintLayout) rootView, buttonBuy, closeButton,
          containerBottomSheet, contentNext, recylerPromoLanding);
    }
    // id holds the constant whose lookup broke out of the block, so the message names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
