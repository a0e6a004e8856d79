/*
 * Holds typed references to the views of the subscription-watch layout, so callers don't have to
 * look them up again. Both inflate overloads inflate the layout and pass the resulting tree to
 * bind. bind looks up each required child by id in a fixed order. It either builds the object or
 * throws an exception naming the first id it could not find. The root view is a FrameLayout and is
 * exposed both through getRoot and through the public root field.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.google.android.material.tabs.TabLayout;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ActivitySubscriptionWatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppTextView buy;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppTextView info;

  @NonNull
  public final RtlViewPager pager;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TabLayout tabs;

  private ActivitySubscriptionWatchBinding(@NonNull FrameLayout rootView, @NonNull AppTextView buy,
      @NonNull AppCompatImageView close, @NonNull ConstraintLayout container,
      @NonNull AppTextView info, @NonNull RtlViewPager pager, @NonNull FrameLayout root,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.buy = buy;
    this.close = close;
    this.container = container;
    this.info = info;
    this.pager = pager;
    this.root = root;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionWatchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the view comes back detached and has no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionWatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching through it would make inflate return
    // the parent, and bind would then search the wrong tree. The parent, when given, only supplies
    // layout params here. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_subscription_watch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionWatchBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so any break out of this block leaves the missing view's
    // id in place for the error below.
    missingId: {
      id = R.id.buy;
      AppTextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      // The ids below come from several different R classes, so a view must exist under the id
      // from that exact class.
      id = org.nordatra.auth.R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = org.nordatra.auth.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = org.nordatra.R.id.info;
      AppTextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.pager;
      RtlViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root field needs no lookup: it is the root view itself cast to FrameLayout, so it is
      // never reported as missing.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivitySubscriptionWatchBinding((FrameLayout) rootView, buy, close, container,
          info, pager, root, tabs);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
