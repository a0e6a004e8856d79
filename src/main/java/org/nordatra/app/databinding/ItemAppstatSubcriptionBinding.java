/*
 * Binds the item_appstat_subcription layout, rooted in a RelativeLayout, to four typed children.
 * These are a plain TextView, a RoundedLinearLayout from the app's views package, an AppTextView,
 * and an untyped View. The inflate overloads inflate that layout and pass its root to bind. bind
 * requires every child to be present and of its declared type before building the instance. The
 * ids mix the app's own R with two other R classes, so the layout must keep each id under the
 * matching name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.app.views.RoundedLinearLayout;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppstatSubcriptionBinding implements ViewBinding {
  /**
   * Root of the item, returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activateSubscriptionText;

  @NonNull
  public final RoundedLinearLayout openSubscription;

  @NonNull
  public final AppTextView text;

  /**
   * Held as a plain View, so any view class under the top_shadow id satisfies the lookup.
   */
  @NonNull
  public final View topShadow;

  private ItemAppstatSubcriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activateSubscriptionText,
      @NonNull RoundedLinearLayout openSubscription, @NonNull AppTextView text,
      @NonNull View topShadow) {
    this.rootView = rootView;
    this.activateSubscriptionText = activateSubscriptionText;
    this.openSubscription = openSubscription;
    this.text = text;
    this.topShadow = topShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppstatSubcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppstatSubcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the root passed to bind is the layout's own
    // RelativeLayout, not the parent.
    View root = inflater.inflate(R.layout.item_appstat_subcription, parent, false);
    // A null parent with attachToParent set to true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppstatSubcriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Checks run top to bottom and the first missing view ends the block. For example, if
      // openSubscription and text are both absent, only openSubscription is named.
      id = ru.gdemoideti.parent.R.id.activateSubscriptionText;
      TextView activateSubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (activateSubscriptionText == null) {
        break missingId;
      }
      id = ru.gdemoideti.parent.R.id.openSubscription;
      RoundedLinearLayout openSubscription = ViewBindings.findChildViewById(rootView, id);
      if (openSubscription == null) {
        break missingId;
      }
      id = org.nordatra.R.id.text;
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      // top_shadow is the only id here taken from the app module's own R with an underscore name;
      // the field name differs from the resource name.
      id = R.id.top_shadow;
      View topShadow = ViewBindings.findChildViewById(rootView, id);
      if (topShadow == null) {
        break missingId;
      }
      // The cast throws a ClassCastException if the root is not a RelativeLayout; no partial
      // binding is ever returned.
      return new ItemAppstatSubcriptionBinding((RelativeLayout) rootView,
          activateSubscriptionText, openSubscription, text, topShadow);
    }
    // Reached only by a break; the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
