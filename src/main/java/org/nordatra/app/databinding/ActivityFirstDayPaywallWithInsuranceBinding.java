/*
 * Binds the first-day paywall layout, a ConstraintLayout root holding a blackout frame, a hand
 * image and a ViewPager2. inflate creates the tree without attaching it, attaches it only on
 * request, and delegates to bind. bind resolves the three children by id and throws
 * NullPointerException naming the first one that is missing. The root is exposed both through
 * getRoot and through the root field.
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
import androidx.viewpager2.widget.ViewPager2;

import org.nordatra.app.R;

public final class ActivityFirstDayPaywallWithInsuranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout blackoutFrame;

  @NonNull
  public final AppCompatImageView handImageView;

  /**
   * Same object as rootView; bind casts the layout root into both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityFirstDayPaywallWithInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout blackoutFrame, @NonNull AppCompatImageView handImageView,
      @NonNull ConstraintLayout root, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.blackoutFrame = blackoutFrame;
    this.handImageView = handImageView;
    this.root = root;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirstDayPaywallWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstDayPaywallWithInsuranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the layout's root; a caller that wants attachment
    // uses the flag below instead.
    View root = inflater.inflate(R.layout.activity_first_day_paywall_with_insurance, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstDayPaywallWithInsuranceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.blackoutFrame;
      FrameLayout blackoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (blackoutFrame == null) {
        break missingId;
      }

      id = R.id.handImageView;
      AppCompatImageView handImageView = ViewBindings.findChildViewById(rootView, id);
      if (handImageView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException before viewPager is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityFirstDayPaywallWithInsuranceBinding((ConstraintLayout) rootView,
          blackoutFrame, handImageView, root, viewPager);
    }
    // For example, if blackoutFrame and handImageView are found but viewPager is not, id still
    // equals R.id.viewPager and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
