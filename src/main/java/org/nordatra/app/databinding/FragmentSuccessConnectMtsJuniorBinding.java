/*
 * Binds a layout with five children: a button, an IconBlock, a progress view inside a FrameLayout,
 * and a RecyclerView. Callers either inflate the layout, which then calls bind, or call bind on a
 * view they already have. bind checks each ID in a fixed order and builds the binding only when
 * all five are found, so no public field is ever null.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentSuccessConnectMtsJuniorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConnectChild;

  @NonNull
  public final IconBlock pingoImage;

  /**
   * Typed only as View, so using any progress-bar-specific method needs a cast.
   */
  @NonNull
  public final View progressBarMtsJr;

  @NonNull
  public final FrameLayout progressLayoutMtsJr;

  @NonNull
  public final RecyclerView recyclerFunctions;

  private FragmentSuccessConnectMtsJuniorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConnectChild, @NonNull IconBlock pingoImage,
      @NonNull View progressBarMtsJr, @NonNull FrameLayout progressLayoutMtsJr,
      @NonNull RecyclerView recyclerFunctions) {
    this.rootView = rootView;
    this.btnConnectChild = btnConnectChild;
    this.pingoImage = pingoImage;
    this.progressBarMtsJr = progressBarMtsJr;
    this.progressLayoutMtsJr = progressLayoutMtsJr;
    this.recyclerFunctions = recyclerFunctions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessConnectMtsJuniorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuccessConnectMtsJuniorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, which bind needs;
    // attaching is done afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_success_connect_mts_junior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessConnectMtsJuniorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in declaration order and stop at the first absent view. For example, if
      // both pingo_image and recyclerFunctions are missing, only pingo_image is reported.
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

      // This ID and the next one come from a different R class than the other three lookups, so
      // the views in the layout must carry the IDs from that class.
      id = ru.gdemoideti.parent.R.id.progressBarMtsJr;
      View progressBarMtsJr = ViewBindings.findChildViewById(rootView, id);
      if (progressBarMtsJr == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayoutMtsJr;
      FrameLayout progressLayoutMtsJr = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutMtsJr == null) {
        break missingId;
      }

      id = R.id.recyclerFunctions;
      RecyclerView recyclerFunctions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFunctions == null) {
        break missingId;
      }

      // Reaching this point means all five lookups returned non-null; the cast still fails if the
      // root is not a ConstraintLayout.
      return new FragmentSuccessConnectMtsJuniorBinding((ConstraintLayout) rootView,
          btnConnectChild, pingoImage, progressBarMtsJr, progressLayoutMtsJr, recyclerFunctions);
    }
    // getResourceName turns the failing int ID back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
