/*
 * Wraps the item_tariff_6_card_common layout, giving typed access to a FrameLayout root holding a
 * description text, an image and a title text. inflate produces the view tree and sends its top
 * view to bind, which resolves the three children by id in the order desc, image, title. The first
 * one not found ends bind with a NullPointerException naming that id; otherwise the private
 * constructor stores all four views.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemTariff6CardCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView title;

  private ItemTariff6CardCommonBinding(@NonNull FrameLayout rootView, @NonNull TextView desc,
      @NonNull AppCompatImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTariff6CardCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching it anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTariff6CardCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, since it would then return the parent instead of
    // this layout's FrameLayout root.
    View root = inflater.inflate(R.layout.item_tariff_6_card_common, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTariff6CardCommonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that after a break it identifies the missing view.
    missingId: {
      // desc uses the app's own R, unlike image and title below.
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The image and title ids come from org.nordatra.R, so the layout's views must carry
      // exactly those ids to be found.
      id = org.nordatra.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = org.nordatra.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemTariff6CardCommonBinding((FrameLayout) rootView, desc, image, title);
    }
    // Converts the last attempted id into its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
