/*
 * Gives typed access to a button and an IconBlock of one layout whose root must be a
 * ConstraintLayout; inflate builds the tree and bind finds both children by id, throwing on the
 * first missing one.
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

public final class FragmentSuccessConnectKcellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConnectChild;

  @NonNull
  public final IconBlock pingoImage;

  private FragmentSuccessConnectKcellBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentSuccessConnectKcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessConnectKcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets this layout's root rather than parent; addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_success_connect_kcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessConnectKcellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.btnConnectChild;
      AppCompatButton btnConnectChild = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectChild == null) {
        break missingId;
      }

      // The same pingo_image id is used by another binding in this package; that works because the
      // search is limited to the children of this rootView.
      id = R.id.pingo_image;
      IconBlock pingoImage = ViewBindings.findChildViewById(rootView, id);
      if (pingoImage == null) {
        break missingId;
      }

      return new FragmentSuccessConnectKcellBinding((ConstraintLayout) rootView, btnConnectChild,
          pingoImage);
    }
    // Builds the message from the last id tried; btnConnectChild is checked first, so it is the
    // one named when both views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
