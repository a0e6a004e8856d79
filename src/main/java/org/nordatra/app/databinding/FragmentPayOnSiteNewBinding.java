/*
 * Gives typed access to the three required children of the fragment_pay_on_site_new layout: a
 * ButtonsBlock, a TextView and an IconBlock. Both inflate overloads end in bind, which is also the
 * entry point for a root that was inflated elsewhere. bind looks up each child, builds the holder,
 * or throws when one is absent.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentPayOnSiteNewBinding implements ViewBinding {
  /**
   * The view handed to bind; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final TextView description;

  @NonNull
  public final IconBlock illustrationBlock;

  private FragmentPayOnSiteNewBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull TextView description,
      @NonNull IconBlock illustrationBlock) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description = description;
    this.illustrationBlock = illustrationBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayOnSiteNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayOnSiteNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is what bind must receive; the parent still supplies layout parameters, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_pay_on_site_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayOnSiteNewBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // This id is read from ru.gdemoideti.parent.R, unlike the other two lookups.
      id = ru.gdemoideti.parent.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.illustrationBlock;
      IconBlock illustrationBlock = ViewBindings.findChildViewById(rootView, id);
      if (illustrationBlock == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPayOnSiteNewBinding((LinearLayout) rootView, buttons, description,
          illustrationBlock);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
