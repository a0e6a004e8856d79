/*
 * Wraps the item_tariff_6_head_premium layout, giving typed access to a FrameLayout root with a
 * description text, an image and a text view. inflate builds the tree unattached, optionally adds
 * it to the given parent, and passes its top view to bind. bind finds desc, then image, then text
 * by id and throws a NullPointerException naming the first one missing; only when all three are
 * found does it build the binding.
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

public final class ItemTariff6HeadPremiumBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView text;

  private ItemTariff6HeadPremiumBinding(@NonNull FrameLayout rootView, @NonNull TextView desc,
      @NonNull AppCompatImageView image, @NonNull TextView text) {
    this.rootView = rootView;
    this.desc = desc;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTariff6HeadPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTariff6HeadPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's FrameLayout root and not the parent.
    View root = inflater.inflate(R.layout.item_tariff_6_head_premium, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTariff6HeadPremiumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reset before each lookup so that after any break it names the view that was not found.
    missingId: {
      // desc comes from the app's own R class.
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // The image and text ids come from org.nordatra.R, so the layout must use those same ids.
      id = org.nordatra.R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = org.nordatra.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other type throws ClassCastException.
      return new ItemTariff6HeadPremiumBinding((FrameLayout) rootView, desc, image, text);
    }
    // The failing id is turned into its package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
