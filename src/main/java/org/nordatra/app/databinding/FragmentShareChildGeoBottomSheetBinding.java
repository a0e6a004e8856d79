/*
 * Gives typed access to a button and an IconBlock in
 * R.layout.fragment_share_child_geo_bottom_sheet, whose root must be a LinearLayout. inflate
 * creates the tree and hands its root to bind, which finds both children by id and throws on the
 * first missing one.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentShareChildGeoBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnShare;

  @NonNull
  public final IconBlock ivFamilyPng;

  private FragmentShareChildGeoBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnShare, @NonNull IconBlock ivFamilyPng) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.ivFamilyPng = ivFamilyPng;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareChildGeoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareChildGeoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root; a true attachToParent requires
    // a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_share_child_geo_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareChildGeoBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // btnShare's id is taken from another R class, while ivFamilyPng uses this module's R; both
      // are plain int ids matched against the inflated children.
      id = ru.gdemoideti.parent.R.id.btnShare;
      AppCompatButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivFamilyPng;
      IconBlock ivFamilyPng = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyPng == null) {
        break missingId;
      }

      // Both children are non-null here; the LinearLayout cast throws ClassCastException if the
      // root is of another type.
      return new FragmentShareChildGeoBottomSheetBinding((LinearLayout) rootView, btnShare,
          ivFamilyPng);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
