/*
 * Gives typed access to the blocked safe-area experiment row. Its FrameLayout root holds a
 * notification text, a divider view, a category icon, a name text and two RoundedFrameLayout
 * containers. Both inflate overloads inflate item_safe_area_blocked_experiment and forward the
 * root to bind. bind resolves the six children in order and aborts at the first missing one with a
 * NullPointerException carrying its resource name; otherwise it returns a binding with every field
 * set. rootContainer is the root view itself rather than a child.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class ItemSafeAreaBlockedExperimentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView blockedSafeAreaNotification;

  /**
   * Typed as plain View, so any view class placed under this id in the layout is accepted without
   * a cast failure.
   */
  @NonNull
  public final View itemDevider;

  /**
   * The same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final AppCompatImageView safeAreaCategoryIcon;

  @NonNull
  public final TextView safeAreaName;

  @NonNull
  public final RoundedFrameLayout safeAreaPushEnabledNew;

  @NonNull
  public final RoundedFrameLayout tumblerRealtime;

  private ItemSafeAreaBlockedExperimentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView blockedSafeAreaNotification, @NonNull View itemDevider,
      @NonNull FrameLayout rootContainer, @NonNull AppCompatImageView safeAreaCategoryIcon,
      @NonNull TextView safeAreaName, @NonNull RoundedFrameLayout safeAreaPushEnabledNew,
      @NonNull RoundedFrameLayout tumblerRealtime) {
    this.rootView = rootView;
    this.blockedSafeAreaNotification = blockedSafeAreaNotification;
    this.itemDevider = itemDevider;
    this.rootContainer = rootContainer;
    this.safeAreaCategoryIcon = safeAreaCategoryIcon;
    this.safeAreaName = safeAreaName;
    this.safeAreaPushEnabledNew = safeAreaPushEnabledNew;
    this.tumblerRealtime = tumblerRealtime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSafeAreaBlockedExperimentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSafeAreaBlockedExperimentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent makes the addView below run, so it needs a non-null parent. A false
    // one returns the root unattached.
    View root = inflater.inflate(R.layout.item_safe_area_blocked_experiment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSafeAreaBlockedExperimentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Apart from item_devider, which comes from the imported R, the ids in this method are read
      // from a resource class in another package.
      id = ru.gdemoideti.parent.R.id.blocked_safe_area_notification;
      TextView blockedSafeAreaNotification = ViewBindings.findChildViewById(rootView, id);
      if (blockedSafeAreaNotification == null) {
        break missingId;
      }

      id = R.id.item_devider;
      View itemDevider = ViewBindings.findChildViewById(rootView, id);
      if (itemDevider == null) {
        break missingId;
      }

      // findChildViewById walks only the root's children, so it cannot find the root, and the root
      // itself fills this field instead. id is left untouched at this step and still names
      // item_devider.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = ru.gdemoideti.parent.R.id.safe_area_category_icon;
      AppCompatImageView safeAreaCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaCategoryIcon == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.safe_area_name;
      TextView safeAreaName = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaName == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.safe_area_push_enabled_new;
      RoundedFrameLayout safeAreaPushEnabledNew = ViewBindings.findChildViewById(rootView, id);
      if (safeAreaPushEnabledNew == null) {
        break missingId;
      }

      // Checked last. A layout missing both safe_area_name and tumbler_realtime reports only
      // safe_area_name, since the chain stops at the first null.
      id = ru.gdemoideti.parent.R.id.tumbler_realtime;
      RoundedFrameLayout tumblerRealtime = ViewBindings.findChildViewById(rootView, id);
      if (tumblerRealtime == null) {
        break missingId;
      }

      return new ItemSafeAreaBlockedExperimentBinding((FrameLayout) rootView,
          blockedSafeAreaNotification, itemDevider, rootContainer, safeAreaCategoryIcon,
          safeAreaName, safeAreaPushEnabledNew, tumblerRealtime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
