/*
 * Binds the item_appstat_zone layout, rooted in a RelativeLayout, to an AppTextView and a nested
 * binding for an included block. The inflate overloads inflate the layout and delegate to bind.
 * bind finds the include's root view and wraps it with that block's own binding, then looks up the
 * text view. The instance is built only when both steps succeed, so the nested binding's checks
 * run inside this bind call.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class ItemAppstatZoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included block, created from the view found under the emptyZonesNotice
   * id, not a plain view reference.
   */
  @NonNull
  public final BlockAppStatEmptyZonesBinding emptyZonesNotice;

  @NonNull
  public final AppTextView text;

  private ItemAppstatZoneBinding(@NonNull RelativeLayout rootView,
      @NonNull BlockAppStatEmptyZonesBinding emptyZonesNotice, @NonNull AppTextView text) {
    this.rootView = rootView;
    this.emptyZonesNotice = emptyZonesNotice;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppstatZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppstatZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so bind gets the layout's own root. A true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_appstat_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppstatZoneBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.emptyZonesNotice;
      // Looked up as a plain View because the id marks the include's root, whose children are then
      // bound by the nested binding.
      View emptyZonesNotice = ViewBindings.findChildViewById(rootView, id);
      if (emptyZonesNotice == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method before text is looked up.
      BlockAppStatEmptyZonesBinding binding_emptyZonesNotice = BlockAppStatEmptyZonesBinding.bind(emptyZonesNotice);

      id = org.nordatra.R.id.text;
      AppTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }
      // Throws a ClassCastException if the root is not a RelativeLayout.
      return new ItemAppstatZoneBinding((RelativeLayout) rootView, binding_emptyZonesNotice, text);
    }
    // Reached only by a break; names the id that failed here, not one missing inside the included
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
