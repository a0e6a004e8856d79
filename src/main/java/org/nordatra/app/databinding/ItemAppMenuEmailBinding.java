/*
 * Binds the email section of the app menu. The section holds two included layouts, one for an
 * unconfirmed email and one for an unset email, each wrapped in its own nested binding. The
 * inflate overloads inflate the layout and hand the root to bind. bind finds both included views
 * in order and throws a NullPointerException naming the first missing id. Both nested bindings are
 * required, so neither field is ever null in a built instance.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemAppMenuEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the included not-confirmed view; its own children are reached through it.
   */
  @NonNull
  public final ViewEmailNotConfirmedBinding appMenuEmailNotConfirmed;

  /**
   * Nested binding over the included not-set view, built after the not-confirmed one.
   */
  @NonNull
  public final ViewEmailNotSetBinding appMenuEmailNotSet;

  private ItemAppMenuEmailBinding(@NonNull LinearLayout rootView,
      @NonNull ViewEmailNotConfirmedBinding appMenuEmailNotConfirmed,
      @NonNull ViewEmailNotSetBinding appMenuEmailNotSet) {
    this.rootView = rootView;
    this.appMenuEmailNotConfirmed = appMenuEmailNotConfirmed;
    this.appMenuEmailNotSet = appMenuEmailNotSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppMenuEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout params come from a container and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppMenuEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a parent only provides layout params; the addView below attaches
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_app_menu_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppMenuEmailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the missing view's id. If the
    // not-confirmed view is found but the not-set view is not, the error names the not-set id.
    missingId: {
      id = ru.gdemoideti.parent.R.id.app_menu_email_not_confirmed;
      View appMenuEmailNotConfirmed = ViewBindings.findChildViewById(rootView, id);
      if (appMenuEmailNotConfirmed == null) {
        break missingId;
      }
      // The nested binding is made right after its view is found, before the second lookup runs.
      ViewEmailNotConfirmedBinding binding_appMenuEmailNotConfirmed = ViewEmailNotConfirmedBinding.bind(appMenuEmailNotConfirmed);

      id = ru.gdemoideti.parent.R.id.app_menu_email_not_set;
      View appMenuEmailNotSet = ViewBindings.findChildViewById(rootView, id);
      if (appMenuEmailNotSet == null) {
        break missingId;
      }
      ViewEmailNotSetBinding binding_appMenuEmailNotSet = ViewEmailNotSetBinding.bind(appMenuEmailNotSet);

      // Reached only when both included views exist; the root must be a LinearLayout or the cast
      // throws.
      return new ItemAppMenuEmailBinding((LinearLayout) rootView, binding_appMenuEmailNotConfirmed,
          binding_appMenuEmailNotSet);
    }
    // id still holds the failed lookup's value here, and getResourceName turns it into the name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
