/*
 * Binds the fragment_bottom_sheet_dialog_child_info layout to typed fields. inflate builds the
 * tree from that layout, adds it to a parent if asked, and hands the root to bind. bind must find
 * ten child views before it builds anything: a share button, a map button, a top card, a progress
 * bar, five star images and an address text. Each field is final and set once in the private
 * constructor, so a binding always refers to exactly the views found at bind time. The root must
 * be a LinearLayout.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundedLinearLayout;

public final class FragmentBottomSheetDialogChildInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedLinearLayout btnShareChildGeo;

  @NonNull
  public final AppCompatButton childOnMap;

  @NonNull
  public final CardView cvTopLine;

  @NonNull
  public final MaterialProgressBar progressBar;

  /**
   * The five stars are kept as separate fields, each matched to its own id from rate_star_1 to
   * rate_star_5, rather than as an array.
   */
  @NonNull
  public final AppCompatImageView rateStar1;

  @NonNull
  public final AppCompatImageView rateStar2;

  @NonNull
  public final AppCompatImageView rateStar3;

  @NonNull
  public final AppCompatImageView rateStar4;

  @NonNull
  public final AppCompatImageView rateStar5;

  @NonNull
  public final TextView tvChildAddress;

  private FragmentBottomSheetDialogChildInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedLinearLayout btnShareChildGeo, @NonNull AppCompatButton childOnMap,
      @NonNull CardView cvTopLine, @NonNull MaterialProgressBar progressBar,
      @NonNull AppCompatImageView rateStar1, @NonNull AppCompatImageView rateStar2,
      @NonNull AppCompatImageView rateStar3, @NonNull AppCompatImageView rateStar4,
      @NonNull AppCompatImageView rateStar5, @NonNull TextView tvChildAddress) {
    this.rootView = rootView;
    this.btnShareChildGeo = btnShareChildGeo;
    this.childOnMap = childOnMap;
    this.cvTopLine = cvTopLine;
    this.progressBar = progressBar;
    this.rateStar1 = rateStar1;
    this.rateStar2 = rateStar2;
    this.rateStar3 = rateStar3;
    this.rateStar4 = rateStar4;
    this.rateStar5 = rateStar5;
    this.tvChildAddress = tvChildAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetDialogChildInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attach false, so the root comes back
    // detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetDialogChildInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false here because inflate with attach true returns the parent, not the
    // layout root that bind needs. The caller's flag is applied afterwards through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_dialog_child_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetDialogChildInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Most ids in this method come from a different R class than the layout constant. The lookup
      // matches integers only, so each value must equal the id that this layout gives the view.
      id = ru.gdemoideti.parent.R.id.btnShareChildGeo;
      RoundedLinearLayout btnShareChildGeo = ViewBindings.findChildViewById(rootView, id);
      if (btnShareChildGeo == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.childOnMap;
      AppCompatButton childOnMap = ViewBindings.findChildViewById(rootView, id);
      if (childOnMap == null) {
        break missingId;
      }

      // cvTopLine is the only id here that uses this module's own R class. The search does not
      // care which class a constant comes from, only its value.
      id = R.id.cvTopLine;
      CardView cvTopLine = ViewBindings.findChildViewById(rootView, id);
      if (cvTopLine == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressBar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The stars are checked in order from 1 to 5. If stars 2 and 4 are both absent, the
      // exception names only star 2, because the first break ends the search.
      id = ru.gdemoideti.parent.R.id.rate_star_1;
      AppCompatImageView rateStar1 = ViewBindings.findChildViewById(rootView, id);
      if (rateStar1 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rate_star_2;
      AppCompatImageView rateStar2 = ViewBindings.findChildViewById(rootView, id);
      if (rateStar2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rate_star_3;
      AppCompatImageView rateStar3 = ViewBindings.findChildViewById(rootView, id);
      if (rateStar3 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rate_star_4;
      AppCompatImageView rateStar4 = ViewBindings.findChildViewById(rootView, id);
      if (rateStar4 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.rate_star_5;
      AppCompatImageView rateStar5 = ViewBindings.findChildViewById(rootView, id);
      if (rateStar5 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.tvChildAddress;
      TextView tvChildAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvChildAddress == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException even
      // after all ten children were found.
      return new FragmentBottomSheetDialogChildInfoBinding((LinearLayout) rootView, btnShareChildGeo,
          childOnMap, cvTopLine, progressBar, rateStar1, rateStar2, rateStar3, rateStar4, rateStar5,
          tvChildAddress);
    }
    // Only a break reaches this line, so id still holds the first constant whose lookup failed,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
