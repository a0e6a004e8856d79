/*
 * Binds the price award layout. inflate reads the layout and passes its root to bind, which looks
 * up the image, the name text and the clear button by id. It stops at the first one absent and
 * throws a NullPointerException with that id's resource name. The root view serves twice, as
 * getRoot and as awardRootView, and must be a LinearLayout for the casts to succeed.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class LayoutPriceAwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView awardImageView;

  @NonNull
  public final TextView awardNameTextView;

  @NonNull
  public final LinearLayout awardRootView;

  @NonNull
  public final AppCompatImageView clearPriceButton;

  private LayoutPriceAwardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView awardImageView, @NonNull TextView awardNameTextView,
      @NonNull LinearLayout awardRootView, @NonNull AppCompatImageView clearPriceButton) {
    this.rootView = rootView;
    this.awardImageView = awardImageView;
    this.awardNameTextView = awardNameTextView;
    this.awardRootView = awardRootView;
    this.clearPriceButton = clearPriceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPriceAwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPriceAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout parameters on the root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_price_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPriceAwardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.awardImageView;
      AppCompatImageView awardImageView = ViewBindings.findChildViewById(rootView, id);
      if (awardImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.awardNameTextView;
      TextView awardNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (awardNameTextView == null) {
        break missingId;
      }

      // The award root is the layout root itself, not a child looked up by id, so it cannot be
      // missing and needs no null check. getRoot and this field return the same object.
      LinearLayout awardRootView = (LinearLayout) rootView;

      id = ru.gdemoideti.parent.R.id.clearPriceButton;
      AppCompatImageView clearPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPriceButton == null) {
        break missingId;
      }

      return new LayoutPriceAwardBinding((LinearLayout) rootView, awardImageView, awardNameTextView,
          awardRootView, clearPriceButton);
    }
    // This is reached only through a break, and id is the lookup that failed: for example, the
    // clear button id when the image and the name text were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
