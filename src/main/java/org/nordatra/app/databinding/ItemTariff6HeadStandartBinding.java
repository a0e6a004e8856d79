/*
 * Wraps the item_tariff_6_head_standart layout, with the same view set as
 * ItemTariff6HeadFreeBinding: a FrameLayout root, five description text views and one text view.
 * inflate creates the tree without attaching it, adds it to the parent when asked, and then hands
 * the root to bind. bind resolves desc_1 to desc_5 from the app's R and text from org.nordatra.R
 * in that order, and the first one that cannot be found ends the call with a NullPointerException
 * naming its id. Only a fully found set reaches the private constructor.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemTariff6HeadStandartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView desc1;

  @NonNull
  public final TextView desc2;

  @NonNull
  public final TextView desc3;

  @NonNull
  public final TextView desc4;

  @NonNull
  public final TextView desc5;

  @NonNull
  public final TextView text;

  private ItemTariff6HeadStandartBinding(@NonNull FrameLayout rootView, @NonNull TextView desc1,
      @NonNull TextView desc2, @NonNull TextView desc3, @NonNull TextView desc4,
      @NonNull TextView desc5, @NonNull TextView text) {
    this.rootView = rootView;
    this.desc1 = desc1;
    this.desc2 = desc2;
    this.desc3 = desc3;
    this.desc4 = desc4;
    this.desc5 = desc5;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTariff6HeadStandartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTariff6HeadStandartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's own root, which bind
    // casts to FrameLayout, and not the parent.
    View root = inflater.inflate(R.layout.item_tariff_6_head_standart, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; a null one makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTariff6HeadStandartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is stored before every lookup, so a break leaves the failing id in place; if desc_5 is
    // absent, the message names desc_5 even though desc_1 to desc_4 were found.
    missingId: {
      id = R.id.desc_1;
      TextView desc1 = ViewBindings.findChildViewById(rootView, id);
      if (desc1 == null) {
        break missingId;
      }

      id = R.id.desc_2;
      TextView desc2 = ViewBindings.findChildViewById(rootView, id);
      if (desc2 == null) {
        break missingId;
      }

      id = R.id.desc_3;
      TextView desc3 = ViewBindings.findChildViewById(rootView, id);
      if (desc3 == null) {
        break missingId;
      }

      id = R.id.desc_4;
      TextView desc4 = ViewBindings.findChildViewById(rootView, id);
      if (desc4 == null) {
        break missingId;
      }

      id = R.id.desc_5;
      TextView desc5 = ViewBindings.findChildViewById(rootView, id);
      if (desc5 == null) {
        break missingId;
      }

      // This id comes from org.nordatra.R, not the app's R.
      id = org.nordatra.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new ItemTariff6HeadStandartBinding((FrameLayout) rootView, desc1, desc2, desc3, desc4,
          desc5, text);
    }
    // getResourceName gives the package:type/entry form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
