/*
 * Gives typed access to the pingo_popup_onbording layout: a CardView container and a TextView
 * title. Unlike the other bindings here, it has only one inflate overload and no detached form.
 * The layout's views go straight into the given parent, and that parent becomes the binding's
 * root. bind then finds both children by id or throws.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

/**
 * Class Binding used to work with the layout XML file and keep it in sync with the view code.
 */
public final class PingoPopupOnbordingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView container;

  @NonNull
  public final TextView pingoPopupTitle;

  private PingoPopupOnbordingBinding(@NonNull View rootView, @NonNull CardView container,
      @NonNull TextView pingoPopupTitle) {
    this.rootView = rootView;
    this.container = container;
    this.pingoPopupTitle = pingoPopupTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PingoPopupOnbordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A parent is mandatory because the layout is inflated into it. A null parent fails at once
    // with the name of the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent itself, so no separate
    // addView is needed.
    inflater.inflate(R.layout.pingo_popup_onbording, parent);
    // parent is bound rather than the inflate result, so getRoot returns the container the views
    // were added to.
    return bind(parent);
  }

  @NonNull
  public static PingoPopupOnbordingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two ids come from two different R classes, neither the app's own. Each must match the
      // id used in the layout.
      id = org.nordatra.auth.R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.pingo_popup_title;
      TextView pingoPopupTitle = ViewBindings.findChildViewById(rootView, id);
      if (pingoPopupTitle == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so bind accepts any view under which both
      // ids can be found.
      return new PingoPopupOnbordingBinding(rootView, container, pingoPopupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
