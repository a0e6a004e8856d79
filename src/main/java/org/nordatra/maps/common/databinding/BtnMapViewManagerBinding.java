/*
 * Binds the btn_map_view_manager layout, exposing its ConstraintLayout root twice, through getRoot
 * and as clMapViewBtn, plus the icon and title views inside it. inflate hands the new tree to
 * bind. bind resolves the two child ids in order and throws with the resource name of the first
 * one that is missing.
 */
package org.nordatra.maps.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import org.nordatra.maps.common.R;

public final class BtnMapViewManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout clMapViewBtn;

  @NonNull
  public final ShapeableImageView ibMapIcon;

  @NonNull
  public final AppCompatTextView tvMapViewBtnTitle;

  private BtnMapViewManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMapViewBtn, @NonNull ShapeableImageView ibMapIcon,
      @NonNull AppCompatTextView tvMapViewBtnTitle) {
    this.rootView = rootView;
    this.clMapViewBtn = clMapViewBtn;
    this.ibMapIcon = ibMapIcon;
    this.tvMapViewBtnTitle = tvMapViewBtnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnMapViewManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtnMapViewManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflating, so root is the inflated ConstraintLayout either
    // way; a non-null parent is required when it is true.
    View root = inflater.inflate(R.layout.btn_map_view_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtnMapViewManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Runs before any lookup, so a root of another type throws ClassCastException before a
      // missing child could be reported.
      ConstraintLayout clMapViewBtn = (ConstraintLayout) rootView;

      id = R.id.ibMapIcon;
      ShapeableImageView ibMapIcon = ViewBindings.findChildViewById(rootView, id);
      if (ibMapIcon == null) {
        break missingId;
      }

      id = R.id.tvMapViewBtnTitle;
      AppCompatTextView tvMapViewBtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMapViewBtnTitle == null) {
        break missingId;
      }

      return new BtnMapViewManagerBinding((ConstraintLayout) rootView, clMapViewBtn, ibMapIcon,
          tvMapViewBtnTitle);
    }
    // id holds ibMapIcon or tvMapViewBtnTitle, whichever lookup failed first; getResourceName
    // turns that number into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
