/*
 * Binds the fragment_timeline layout. inflate builds the tree, attaches it to a parent if asked,
 * and hands the root to bind, which resolves eleven children in one pass and stores them in final
 * fields. The lookups run in alphabetical order of their id names, from button to updatePingo, and
 * the first absent one stops the pass with an exception that names it. Callers reach the tree
 * through getRoot and the fields. Nothing is looked up again after bind returns, so views added or
 * replaced in the tree later are not reflected here.
 */
package org.nordatra.routes.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.routes.R;
import org.nordatra.uikit.combos.IconBlock;

/**
 * Instances exist only through bind, so holding one means every listed view was found under the
 * same root.
 */
public final class FragmentTimelineBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to that class before it calls the
   * constructor.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialTextView description;

  @NonNull
  public final IconBlock icon;

  @NonNull
  public final LinearLayoutCompat noDataContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final ViewSwitcher switcher;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialButton updatePingo;

  /**
   * Arguments arrive in the same order bind finds them; the twelve references are stored without
   * checks.
   */
  private FragmentTimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton button, @NonNull MaterialTextView description,
      @NonNull IconBlock icon, @NonNull LinearLayoutCompat noDataContainer,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh, @NonNull ViewSwitcher switcher,
      @NonNull MaterialTextView title, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialButton updatePingo) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.icon = icon;
    this.noDataContainer = noDataContainer;
    this.progress = progress;
    this.recycler = recycler;
    this.refresh = refresh;
    this.switcher = switcher;
    this.title = title;
    this.toolbar = toolbar;
    this.updatePingo = updatePingo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, and the tree
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attaching, so the attaching happens through the addView
    // below while the parent still supplies layout params for the root. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimelineBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      MaterialTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      IconBlock icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.noDataContainer;
      LinearLayoutCompat noDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDataContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.switcher;
      // A view that carries this id but is not a ViewSwitcher throws ClassCastException on
      // assignment, not the missing-id exception below.
      ViewSwitcher switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.updatePingo;
      MaterialButton updatePingo = ViewBindings.findChildViewById(rootView, id);
      if (updatePingo == null) {
        break missingId;
      }

      // The root itself is not checked by id; if it is not a CoordinatorLayout, this cast throws
      // ClassCastException.
      return new FragmentTimelineBinding((CoordinatorLayout) rootView, button, description, icon,
          noDataContainer, progress, recycler, refresh, switcher, title, toolbar, updatePingo);
    }
    // Example: if button through toolbar all resolve but updatePingo does not, id still holds
    // updatePingo's id and the message ends in ":id/updatePingo". With two absent views, only the
    // one earlier in the order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
