/*
 * Gives typed references to the fragment_app_menu layout, a LinearLayout root holding an image, a
 * RecyclerView and a status-bar view. Inflation goes through the inflate methods into bind. bind
 * looks up three children by id and takes the fourth field directly from the root. Construction
 * happens only after every lookup has succeeded.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentAppMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView bottomSheetMenuImageView;

  /**
   * Refers to the same object as rootView. It is exposed publicly under this name, while rootView
   * is reached only through getRoot.
   */
  @NonNull
  public final LinearLayout bottomSheetMenuLinearLayout;

  @NonNull
  public final RecyclerView menuItemsRecyclerView;

  @NonNull
  public final View statusBarContent;

  private FragmentAppMenuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView bottomSheetMenuImageView,
      @NonNull LinearLayout bottomSheetMenuLinearLayout,
      @NonNull RecyclerView menuItemsRecyclerView, @NonNull View statusBarContent) {
    this.rootView = rootView;
    this.bottomSheetMenuImageView = bottomSheetMenuImageView;
    this.bottomSheetMenuLinearLayout = bottomSheetMenuLinearLayout;
    this.menuItemsRecyclerView = menuItemsRecyclerView;
    this.statusBarContent = statusBarContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually rather than through the inflater keeps the inflated root as the value
    // passed to bind.
    View root = inflater.inflate(R.layout.fragment_app_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppMenuBinding bind(@NonNull View rootView) {
    // After a break this holds the id of the lookup that failed, which feeds the error message.
    int id;
    missingId: {
      id = R.id.bottomSheetMenuImageView;
      AppCompatImageView bottomSheetMenuImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMenuImageView == null) {
        break missingId;
      }

      // The field is the root itself, so it is cast rather than searched. findChildViewById looks
      // only below the root and could not return it, and no id is checked for it.
      LinearLayout bottomSheetMenuLinearLayout = (LinearLayout) rootView;

      id = R.id.menuItemsRecyclerView;
      RecyclerView menuItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.statusBarContent;
      View statusBarContent = ViewBindings.findChildViewById(rootView, id);
      if (statusBarContent == null) {
        break missingId;
      }

      // Both the root and bottomSheetMenuLinearLayout are the same view, cast to LinearLayout once
      // each.
      return new FragmentAppMenuBinding((LinearLayout) rootView, bottomSheetMenuImageView,
          bottomSheetMenuLinearLayout, menuItemsRecyclerView, statusBarContent);
    }
    // Reached only by a break, with id naming the first child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
