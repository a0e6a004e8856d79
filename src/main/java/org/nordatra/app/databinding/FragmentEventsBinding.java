/*
 * Binds the events screen's layout to typed references. Both inflate overloads turn the layout
 * resource into a view tree and end in bind, which finds six required children by id. One of those
 * children is wrapped in its own nested binding. Only bind calls the private constructor, and it
 * does so only after every lookup has succeeded, so no public field is ever null.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentEventsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SwipeRefreshLayout evensListSwipeRefresh;

  @NonNull
  public final AppTextView noEventsLabel;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Holds the nested binding for the included block rather than the raw view, so that block's
   * children are reached through this object.
   */
  @NonNull
  public final BlockNewEventsAvailableBinding updateEventsButton;

  private FragmentEventsBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SwipeRefreshLayout evensListSwipeRefresh, @NonNull AppTextView noEventsLabel,
      @NonNull RecyclerView recycler, @NonNull MaterialToolbar toolbar,
      @NonNull BlockNewEventsAvailableBinding updateEventsButton) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.evensListSwipeRefresh = evensListSwipeRefresh;
    this.noEventsLabel = noEventsLabel;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.updateEventsButton = updateEventsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to turn the root's layout attributes into
    // layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToRoot false so the inflater can still build layout params for
    // the root from its attributes. Attaching happens separately through addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.evensListSwipeRefresh;
      SwipeRefreshLayout evensListSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (evensListSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.noEventsLabel;
      AppTextView noEventsLabel = ViewBindings.findChildViewById(rootView, id);
      if (noEventsLabel == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.updateEventsButton;
      View updateEventsButton = ViewBindings.findChildViewById(rootView, id);
      if (updateEventsButton == null) {
        break missingId;
      }
      BlockNewEventsAvailableBinding binding_updateEventsButton = BlockNewEventsAvailableBinding.bind(updateEventsButton);

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentEventsBinding((RelativeLayout) rootView, appBar, evensListSwipeRefresh,
          noEventsLabel, recycler, toolbar, binding_updateEventsButton);
    }
    // Reached only through a break, so id holds the first lookup that failed. For example, if the
    // app bar is found but the swipe-refresh view is not, the message carries the
    // evensListSwipeRefresh id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
