/*
 * Gives typed access to the minutes layout, rooted in a ShadowContainer and holding eleven
 * children: a CircularProgressIndicator, a button with a discount image, minute and second text
 * views with static labels, a status icon, two status texts and a StripProgressBarView. Both
 * inflate overloads pass the new tree to bind, which finds each child by id in declaration order
 * and throws at the first missing one. The private constructor stores all eleven in final fields,
 * so a binding keeps pointing at the views of the tree it was built from.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import org.nordatra.sound_around.parent.R;
import org.nordatra.sound_around.parent.presentation.common.views.ShadowContainer;
import org.nordatra.sound_around.parent.tools.StripProgressBarView;

public final class FragmentMinutesBinding implements ViewBinding {
  /**
   * Typed as ShadowContainer, so getRoot returns that class rather than a plain View.
   */
  @NonNull
  private final ShadowContainer rootView;

  @NonNull
  public final CircularProgressIndicator connectionIndicator;

  @NonNull
  public final AppCompatButton getMinutes;

  @NonNull
  public final AppCompatImageView getMinutesHasDiscount;

  @NonNull
  public final AppCompatTextView minutes;

  @NonNull
  public final AppCompatTextView minutesStatic;

  @NonNull
  public final AppCompatTextView seconds;

  @NonNull
  public final AppCompatTextView secondsStatic;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView statusText;

  /**
   * A second status text view bound alongside statusText. Both must exist for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView statusTextNew;

  @NonNull
  public final StripProgressBarView stripProgressBar;

  private FragmentMinutesBinding(@NonNull ShadowContainer rootView,
      @NonNull CircularProgressIndicator connectionIndicator, @NonNull AppCompatButton getMinutes,
      @NonNull AppCompatImageView getMinutesHasDiscount, @NonNull AppCompatTextView minutes,
      @NonNull AppCompatTextView minutesStatic, @NonNull AppCompatTextView seconds,
      @NonNull AppCompatTextView secondsStatic, @NonNull AppCompatImageView statusIcon,
      @NonNull AppCompatTextView statusText, @NonNull AppCompatTextView statusTextNew,
      @NonNull StripProgressBarView stripProgressBar) {
    this.rootView = rootView;
    this.connectionIndicator = connectionIndicator;
    this.getMinutes = getMinutes;
    this.getMinutesHasDiscount = getMinutesHasDiscount;
    this.minutes = minutes;
    this.minutesStatic = minutesStatic;
    this.seconds = seconds;
    this.secondsStatic = secondsStatic;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.statusTextNew = statusTextNew;
    this.stripProgressBar = stripProgressBar;
  }

  @Override
  @NonNull
  public ShadowContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that inflate returns the ShadowContainer root for bind instead of
    // parent. parent must be non-null when attachToParent is true, as addView is called on it.
    View root = inflater.inflate(R.layout.fragment_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinutesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // Each step first stores the id, then looks the view up, so on a break id always names the
    // view that was missing.
    missingId: {
      id = R.id.connectionIndicator;
      // findChildViewById is generic, so a view with this id but another type throws
      // ClassCastException at this assignment rather than breaking out.
      CircularProgressIndicator connectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionIndicator == null) {
        break missingId;
      }

      id = R.id.getMinutes;
      AppCompatButton getMinutes = ViewBindings.findChildViewById(rootView, id);
      if (getMinutes == null) {
        break missingId;
      }

      id = R.id.getMinutesHasDiscount;
      AppCompatImageView getMinutesHasDiscount = ViewBindings.findChildViewById(rootView, id);
      if (getMinutesHasDiscount == null) {
        break missingId;
      }

      id = R.id.minutes;
      AppCompatTextView minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.minutesStatic;
      AppCompatTextView minutesStatic = ViewBindings.findChildViewById(rootView, id);
      if (minutesStatic == null) {
        break missingId;
      }

      id = R.id.seconds;
      AppCompatTextView seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.secondsStatic;
      AppCompatTextView secondsStatic = ViewBindings.findChildViewById(rootView, id);
      if (secondsStatic == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.statusTextNew;
      AppCompatTextView statusTextNew = ViewBindings.findChildViewById(rootView, id);
      if (statusTextNew == null) {
        break missingId;
      }

      id = R.id.stripProgressBar;
      StripProgressBarView stripProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stripProgressBar == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return views. The ShadowContainer cast throws
      // ClassCastException if the layout's top view is of another class.
      return new FragmentMinutesBinding((ShadowContainer) rootView, connectionIndicator, getMinutes,
          getMinutesHasDiscount, minutes, minutesStatic, seconds, secondsStatic, statusIcon,
          statusText, statusTextNew, stripProgressBar);
    }
    // For example, if the first seven views exist but statusIcon does not, the block exits at that
    // step, id is R.id.statusIcon, and the message ends with its resource name in
    // package:type/entry form. statusText and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
