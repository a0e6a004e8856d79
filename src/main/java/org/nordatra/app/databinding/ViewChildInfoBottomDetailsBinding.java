/*
 * Binds the view_child_info_bottom_details layout, a LinearLayout root, to five children: a
 * MagicSwitcher, a status icon and text, and a LinearLayout with a title text. The inflate
 * overloads load the layout and call bind. bind looks the children up by id from the imported R
 * class in field order and throws, naming the first one missing. Found views are stored once in
 * final fields through the private constructor.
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
import org.nordatra.uikit.components.MagicSwitcher;

public final class ViewChildInfoBottomDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MagicSwitcher, so the view found under button_realtime must be of that type, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MagicSwitcher buttonRealtime;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout switcherRealtime;

  @NonNull
  public final TextView titleSwitcher;

  private ViewChildInfoBottomDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull MagicSwitcher buttonRealtime, @NonNull AppCompatImageView statusIcon,
      @NonNull TextView statusText, @NonNull LinearLayout switcherRealtime,
      @NonNull TextView titleSwitcher) {
    this.rootView = rootView;
    this.buttonRealtime = buttonRealtime;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.switcherRealtime = switcherRealtime;
    this.titleSwitcher = titleSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChildInfoBottomDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChildInfoBottomDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the parent only supplies layout parameters. addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_child_info_bottom_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChildInfoBottomDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order. Example: if button_realtime is present but statusIcon and
      // title_switcher are both absent, only statusIcon's name appears in the exception.
      id = R.id.button_realtime;
      MagicSwitcher buttonRealtime = ViewBindings.findChildViewById(rootView, id);
      if (buttonRealtime == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.switcher_realtime;
      LinearLayout switcherRealtime = ViewBindings.findChildViewById(rootView, id);
      if (switcherRealtime == null) {
        break missingId;
      }

      id = R.id.title_switcher;
      TextView titleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitcher == null) {
        break missingId;
      }

      // Reached only when all five children resolved. The root must be a LinearLayout for the cast
      // to succeed.
      return new ViewChildInfoBottomDetailsBinding((LinearLayout) rootView, buttonRealtime,
          statusIcon, statusText, switcherRealtime, titleSwitcher);
    }
    // getResourceName turns the int id left by the break into a readable package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
