/*
 * Binds the view_child_info_top_details layout, a LinearLayout root, to three groups of views for
 * battery, pedometer and sound. Each group is a LinearLayout block with an icon and a text. The
 * inflate overloads load the layout and pass its root to bind, which looks up all nine children by
 * id in field order and throws, naming the first absent one. Only when every lookup succeeds does
 * the private constructor store them in final fields.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ViewChildInfoTopDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The block, icon and text of each group are separate fields. bind does not check that an icon
   * or text sits inside its block, only that each id is found under the root.
   */
  @NonNull
  public final LinearLayout batteryBlock;

  @NonNull
  public final AppCompatImageView batteryIcon;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final LinearLayout pedometerBlock;

  @NonNull
  public final AppCompatImageView pedometerIcon;

  @NonNull
  public final TextView pedometerText;

  @NonNull
  public final LinearLayout soundBlock;

  @NonNull
  public final AppCompatImageView soundIcon;

  @NonNull
  public final TextView soundText;

  private ViewChildInfoTopDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout batteryBlock, @NonNull AppCompatImageView batteryIcon,
      @NonNull TextView batteryText, @NonNull LinearLayout pedometerBlock,
      @NonNull AppCompatImageView pedometerIcon, @NonNull TextView pedometerText,
      @NonNull LinearLayout soundBlock, @NonNull AppCompatImageView soundIcon,
      @NonNull TextView soundText) {
    this.rootView = rootView;
    this.batteryBlock = batteryBlock;
    this.batteryIcon = batteryIcon;
    this.batteryText = batteryText;
    this.pedometerBlock = pedometerBlock;
    this.pedometerIcon = pedometerIcon;
    this.pedometerText = pedometerText;
    this.soundBlock = soundBlock;
    this.soundIcon = soundIcon;
    this.soundText = soundText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildInfoTopDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChildInfoTopDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout parameters. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_child_info_top_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChildInfoTopDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Nine lookups run in a fixed order: battery, then pedometer, then sound, with each block
      // checked before its icon and text. The first null jumps past the return.
      id = R.id.batteryBlock;
      LinearLayout batteryBlock = ViewBindings.findChildViewById(rootView, id);
      if (batteryBlock == null) {
        break missingId;
      }

      id = R.id.batteryIcon;
      AppCompatImageView batteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.batteryText;
      TextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.pedometerBlock;
      LinearLayout pedometerBlock = ViewBindings.findChildViewById(rootView, id);
      if (pedometerBlock == null) {
        break missingId;
      }

      id = R.id.pedometerIcon;
      AppCompatImageView pedometerIcon = ViewBindings.findChildViewById(rootView, id);
      if (pedometerIcon == null) {
        break missingId;
      }

      id = R.id.pedometerText;
      TextView pedometerText = ViewBindings.findChildViewById(rootView, id);
      if (pedometerText == null) {
        break missingId;
      }

      // Example: if all of the sound group's views are missing, the battery and pedometer views
      // are found first, and the exception names soundBlock.
      id = R.id.soundBlock;
      LinearLayout soundBlock = ViewBindings.findChildViewById(rootView, id);
      if (soundBlock == null) {
        break missingId;
      }

      id = R.id.soundIcon;
      AppCompatImageView soundIcon = ViewBindings.findChildViewById(rootView, id);
      if (soundIcon == null) {
        break missingId;
      }

      id = R.id.soundText;
      TextView soundText = ViewBindings.findChildViewById(rootView, id);
      if (soundText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two views of the same type
      // here would still compile but would bind the wrong views.
      return new ViewChildInfoTopDetailsBinding((LinearLayout) rootView, batteryBlock, batteryIcon,
          batteryText, pedometerBlock, pedometerIcon, pedometerText, soundBlock, soundIcon,
          soundText);
    }
    // id still holds the value set just before the failing check, so its resource name identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
