/*
 * Inflates or binds a layout with one button and one IconBlock, and exposes both as typed,
 * non-null fields. Both inflate overloads end in bind, which looks up each child by ID. It builds
 * the binding only when every lookup succeeds, and otherwise throws naming the ID that was not
 * found.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentSuccessConnectMegafonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConnectChild;

  @NonNull
  public final IconBlock pingoImage;

  private FragmentSuccessConnectMegafonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConnectChild, @NonNull IconBlock pingoImage) {
    this.rootView = rootView;
    this.btnConnectChild = btnConnectChild;
    this.pingoImage = pingoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessConnectMegafonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's XML layout attributes into
    // layout parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessConnectMegafonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own view; with attach set to
    // true, inflate would return the parent instead. The view is then added by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_success_connect_megafon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessConnectMegafonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the ID that failed.
      // If pingo_image is absent, the message ends in that entry's full resource name.
      id = R.id.btnConnectChild;
      AppCompatButton btnConnectChild = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectChild == null) {
        break missingId;
      }

      id = R.id.pingo_image;
      IconBlock pingoImage = ViewBindings.findChildViewById(rootView, id);
      if (pingoImage == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even when both children
      // were found.
      return new FragmentSuccessConnectMegafonBinding((ConstraintLayout) rootView, btnConnectChild,
          pingoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
