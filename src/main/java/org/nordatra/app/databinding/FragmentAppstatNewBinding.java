/*
 * Gives typed references to the fragment_appstat_new layout, a RelativeLayout root with a nested
 * block and a RecyclerView. bind finds the nested block's root by id and hands it to that block's
 * own binding class, so callers reach the inner views through controlStatMode. Both inflate
 * methods feed bind, and the private constructor runs only after both lookups succeed.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentAppstatNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding, not a view. Its own views are reached through it, and its root is the view
   * found by controlStatMode.
   */
  @NonNull
  public final BlockChangeStatTypeBinding controlStatMode;

  @NonNull
  public final RecyclerView recycler;

  private FragmentAppstatNewBinding(@NonNull RelativeLayout rootView,
      @NonNull BlockChangeStatTypeBinding controlStatMode, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.controlStatMode = controlStatMode;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppstatNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppstatNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_appstat_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppstatNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.controlStatMode;
      // Looked up as plain View because the nested binding's bind does the typed work on it.
      View controlStatMode = ViewBindings.findChildViewById(rootView, id);
      if (controlStatMode == null) {
        break missingId;
      }
      // Called only after the null check above, so the nested bind always receives an existing
      // view.
      BlockChangeStatTypeBinding binding_controlStatMode = BlockChangeStatTypeBinding.bind(controlStatMode);

      // This id comes from a second package's R class, unlike controlStatMode's. It must match the
      // id the layout uses.
      id = ru.gdemoideti.parent.R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root cast happens last, after both children were resolved.
      return new FragmentAppstatNewBinding((RelativeLayout) rootView, binding_controlStatMode,
          recycler);
    }
    // id still holds the failing lookup's id, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
