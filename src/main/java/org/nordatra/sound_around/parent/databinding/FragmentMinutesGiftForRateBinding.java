/*
 * Gives typed access to the button, image and title of the fragment_minutes_gift_for_rate layout,
 * plus its LinearLayout root, which is exposed twice. The inflate overloads inflate the layout and
 * pass it to bind. bind looks up each child by id and builds the object only when all are found;
 * otherwise it throws with the missing id's name.
 */
package org.nordatra.sound_around.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.sound_around.parent.R;

public final class FragmentMinutesGiftForRateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatImageView image;

  /**
   * The same LinearLayout object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout message;

  @NonNull
  public final TextView title;

  private FragmentMinutesGiftForRateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton button, @NonNull AppCompatImageView image,
      @NonNull LinearLayout message, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinutesGiftForRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinutesGiftForRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment happens through the explicit
    // addView, which needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_minutes_gift_for_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinutesGiftForRateBinding bind(@NonNull View rootView) {
    // id holds the first view id that was not found, for the error message.
    int id;
    // Lookups run button, image, title, and each one sets id first. When several views are absent,
    // the first in this order is the one named in the exception.
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // message comes from the root itself, so it needs no lookup and leaves id as it was; the
      // cast throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout message = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentMinutesGiftForRateBinding((LinearLayout) rootView, button, image, message,
          title);
    }
    // Reached only through a break, with id on the first missing view. Example: if image is
    // absent, the text reads "Missing required view with ID: " followed by a name like
    // package:id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
