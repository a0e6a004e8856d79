/*
 * Wraps an inflated activity_watch_reconnecting layout whose root is a FrameLayout, holding direct
 * references to twelve views so callers avoid repeated ID lookups. Both inflate overloads pass the
 * new view tree to bind, which looks up each required child by ID and only then calls the private
 * constructor, so a returned binding always holds a full set of non-null views. If a required view
 * is absent, bind throws instead of returning a partial binding, and the error names the first
 * missing ID in lookup order.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;
import org.nordatra.uikit.components.roundedframelayout.RoundedFrameLayout;

public final class ActivityWatchReconnectingBinding implements ViewBinding {
  /**
   * Backing field for getRoot: the top of the inflated tree, which is the same object bind was
   * called with.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View activateButton;

  @NonNull
  public final TextView activateInfoTextView;

  @NonNull
  public final AppTextView activatePriceTextView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final RoundedFrameLayout containerLayout;

  @NonNull
  public final View contentBottomView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final View progress;

  /**
   * Same instance as rootView. bind gets it by casting the root itself rather than by an ID
   * search, because the child lookup only searches below the root.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView timeLeftTextView;

  @NonNull
  public final TextView titleTextView;

  private ActivityWatchReconnectingBinding(@NonNull FrameLayout rootView,
      @NonNull View activateButton, @NonNull TextView activateInfoTextView,
      @NonNull AppTextView activatePriceTextView, @NonNull AppCompatImageView closeButton,
      @NonNull RoundedFrameLayout containerLayout, @NonNull View contentBottomView,
      @NonNull AppCompatImageView iconImageView, @NonNull View progress,
      @NonNull FrameLayout root, @NonNull ScrollView scrollView, @NonNull TextView timeLeftTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.activateInfoTextView = activateInfoTextView;
    this.activatePriceTextView = activatePriceTextView;
    this.closeButton = closeButton;
    this.containerLayout = containerLayout;
    this.contentBottomView = contentBottomView;
    this.iconImageView = iconImageView;
    this.progress = progress;
    this.root = root;
    this.scrollView = scrollView;
    this.timeLeftTextView = timeLeftTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWatchReconnectingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned tree is detached and nothing resolves its root
    // layout attributes against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWatchReconnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. A non-null parent then only supplies layout
    // parameters, and the inflater returns the inflated root rather than the parent; attaching is
    // done by addView below.
    View root = inflater.inflate(R.layout.activity_watch_reconnecting, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWatchReconnectingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id holding the ID that failed. For example, if closeButton is absent, the three
    // earlier views resolve, the break skips every later lookup, and the error below names
    // closeButton's resource.
    missingId: {
      // IDs here come from several R classes, not only this module's R. Each one must match the ID
      // used in the inflated layout, otherwise the lookup returns null and bind throws.
      id = ru.gdemoideti.parent.R.id.activateButton;
      View activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.activateInfoTextView;
      TextView activateInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (activateInfoTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.activatePriceTextView;
      AppTextView activatePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (activatePriceTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.containerLayout;
      RoundedFrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.contentBottomView;
      View contentBottomView = ViewBindings.findChildViewById(rootView, id);
      if (contentBottomView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast, not searched for by ID. A view that is not a FrameLayout throws
      // ClassCastException here, before the remaining lookups run.
      FrameLayout root = (FrameLayout) rootView;

      id = org.nordatra.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.timeLeftTextView;
      TextView timeLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. rootView is passed twice: once as the
      // getRoot backing field and once as root.
      return new ActivityWatchReconnectingBinding((FrameLayout) rootView, activateButton,
          activateInfoTextView, activatePriceTextView, closeButton, containerLayout,
          contentBottomView, iconImageView, progress, root, scrollView, timeLeftTextView,
          titleTextView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. The
    // NullPointerException reports only this first missing view, even when later ones are also
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
