/*
 * Binds the watch energy fragment layout, which has a FrameLayout root. Three of its children are
 * included item layouts, and each is wrapped in its own WatchEnergyItemBinding. The others are a
 * progress view, a progress FrameLayout and an AppButton. bind walks the ids in order and binds
 * each item as soon as its view is found. It builds the outer instance only after all six lookups
 * succeed, and throws a NullPointerException naming the first missing id otherwise.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;

public final class FragmentWatchEnergyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is a nested binding, not a view. The item's sub-views are reached through it, and
   * its root is the view found under the energyView1 id.
   */
  @NonNull
  public final WatchEnergyItemBinding energyView1;

  @NonNull
  public final WatchEnergyItemBinding energyView2;

  @NonNull
  public final WatchEnergyItemBinding energyView3;

  @NonNull
  public final View progress;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final AppButton saveButton;

  private FragmentWatchEnergyBinding(@NonNull FrameLayout rootView,
      @NonNull WatchEnergyItemBinding energyView1, @NonNull WatchEnergyItemBinding energyView2,
      @NonNull WatchEnergyItemBinding energyView3, @NonNull View progress,
      @NonNull FrameLayout progressLayout, @NonNull AppButton saveButton) {
    this.rootView = rootView;
    this.energyView1 = energyView1;
    this.energyView2 = energyView2;
    this.energyView3 = energyView3;
    this.progress = progress;
    this.progressLayout = progressLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchEnergyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchEnergyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that the returned view is the layout root. Attaching happens on
    // the next lines, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_watch_energy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchEnergyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id belongs to the included item view. That item's own views are looked up inside it by
      // WatchEnergyItemBinding.bind, not here.
      id = ru.gdemoideti.parent.R.id.energyView1;
      View energyView1 = ViewBindings.findChildViewById(rootView, id);
      if (energyView1 == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before the next outer lookup. Any
      // exception it throws is not caught here and leaves this method, so later outer ids are
      // never checked.
      WatchEnergyItemBinding binding_energyView1 = WatchEnergyItemBinding.bind(energyView1);

      id = ru.gdemoideti.parent.R.id.energyView2;
      View energyView2 = ViewBindings.findChildViewById(rootView, id);
      if (energyView2 == null) {
        break missingId;
      }
      // The second item gets a separate WatchEnergyItemBinding instance, bound only to the views
      // below energyView2.
      WatchEnergyItemBinding binding_energyView2 = WatchEnergyItemBinding.bind(energyView2);

      id = ru.gdemoideti.parent.R.id.energyView3;
      View energyView3 = ViewBindings.findChildViewById(rootView, id);
      if (energyView3 == null) {
        break missingId;
      }
      WatchEnergyItemBinding binding_energyView3 = WatchEnergyItemBinding.bind(energyView3);

      // The progress view is held as a plain View, so only the View API is available through this
      // field.
      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.saveButton;
      AppButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. The three nested bindings are passed in
      // the same order as their ids were looked up.
      return new FragmentWatchEnergyBinding((FrameLayout) rootView, binding_energyView1,
          binding_energyView2, binding_energyView3, progress, progressLayout, saveButton);
    }
    // Resolves the failing id to its full resource name for the message. This covers only the
    // outer lookups, not views missing inside an item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
