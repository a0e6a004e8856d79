/*
 * Binds the function-stub layout, whose root is a FrameLayout, to five typed children: a button,
 * two image views and two text views. Inflation always ends in bind, which finds each child by id
 * and builds the binding only when all five are present, keeping every public field non-null. The
 * first missing child is reported by its resource name in a NullPointerException.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class FragmentFunctionStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton goConnectPhone;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView pin;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentFunctionStubBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton goConnectPhone, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView pin, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.goConnectPhone = goConnectPhone;
    this.image = image;
    this.pin = pin;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFunctionStubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFunctionStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params for the root without attaching it. addView below attaches only
    // when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_function_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFunctionStubBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // If several children are missing, the earliest lookup wins. With image and title both absent,
    // image is reported because it is checked first.
    missingId: {
      id = ru.gdemoideti.parent.R.id.goConnectPhone;
      AppCompatButton goConnectPhone = ViewBindings.findChildViewById(rootView, id);
      if (goConnectPhone == null) {
        break missingId;
      }

      id = org.nordatra.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pin;
      AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException.
      return new FragmentFunctionStubBinding((FrameLayout) rootView, goConnectPhone, image, pin,
          subtitle, title);
    }
    // id is the failing lookup's id, turned here into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
