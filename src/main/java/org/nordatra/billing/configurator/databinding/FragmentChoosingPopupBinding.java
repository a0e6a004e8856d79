/*
 * Holds typed references to the views of the fragment_choosing_popup layout so callers need no
 * repeated lookups. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds the four required child views by ID and either returns a binding that wraps them or throws
 * when any one is absent. The root is kept as a ConstraintLayout and returned by getRoot, so the
 * layout's top element must be that type.
 */
package org.nordatra.billing.configurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.billing.configurator.R;
import org.nordatra.uikit.combos.ButtonsBlock;

public final class FragmentChoosingPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final AppCompatImageView pin;

  @NonNull
  public final RecyclerView savedCardMethods;

  @NonNull
  public final AppCompatTextView titleChoosingPopup;

  /**
   * Private, so instances come only from bind, which makes sure every field is non-null.
   */
  private FragmentChoosingPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull AppCompatImageView pin,
      @NonNull RecyclerView savedCardMethods, @NonNull AppCompatTextView titleChoosingPopup) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.pin = pin;
    this.savedCardMethods = savedCardMethods;
    this.titleChoosingPopup = titleChoosingPopup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChoosingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is inflated without a container's layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChoosingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given, so the parent only supplies
    // layout params and the addView below does the attaching. Passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_choosing_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChoosingPopupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so the first miss leaves id naming that
    // view. For example, if pin is absent, the message names pin even though buttons was found.
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.pin;
      AppCompatImageView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.savedCardMethods;
      RecyclerView savedCardMethods = ViewBindings.findChildViewById(rootView, id);
      if (savedCardMethods == null) {
        break missingId;
      }

      id = R.id.titleChoosingPopup;
      AppCompatTextView titleChoosingPopup = ViewBindings.findChildViewById(rootView, id);
      if (titleChoosingPopup == null) {
        break missingId;
      }

      return new FragmentChoosingPopupBinding((ConstraintLayout) rootView, buttons, pin,
          savedCardMethods, titleChoosingPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
