/*
 * Binds item_pay_method_title, a layout with a FrameLayout root that holds one text view,
 * tvNameSavedCard. inflate creates the tree, and bind checks that the text view exists before it
 * wraps the root and that view together.
 */
package org.nordatra.billing.configurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.billing.configurator.R;

public final class ItemPayMethodTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvNameSavedCard;

  private ItemPayMethodTitleBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView tvNameSavedCard) {
    this.rootView = rootView;
    this.tvNameSavedCard = tvNameSavedCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPayMethodTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPayMethodTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout params here, and attachment is done by addView, which fails
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_pay_method_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPayMethodTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findChildViewById searches only the views beneath the root, so the text view must be a
    // descendant and not the root itself. On a miss, control jumps past the return to the throw,
    // which reports the resource name.
    missingId: {
      id = R.id.tvNameSavedCard;
      AppCompatTextView tvNameSavedCard = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSavedCard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemPayMethodTitleBinding((FrameLayout) rootView, tvNameSavedCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
