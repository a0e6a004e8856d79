/*
 * Gives typed access to the four required children of the fragment_payment_success_new layout: a
 * ButtonsBlock, an IconBlock and two TextViews. Either inflate overload inflates the layout
 * without attaching it and then delegates to bind, which also accepts a root inflated elsewhere.
 * bind finds each child under the root and returns a holder with all of them set. It throws a
 * NullPointerException that names the first id it cannot find.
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

public final class FragmentPaymentSuccessNewBinding implements ViewBinding {
  /**
   * The view given to bind, returned as-is by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final IconBlock iconBlock;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentPaymentSuccessNewBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull IconBlock iconBlock, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.iconBlock = iconBlock;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSuccessNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentSuccessNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root bind expects; attaching,
    // when asked for, is a separate addView call.
    View root = inflater.inflate(R.layout.fragment_payment_success_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSuccessNewBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id so that, after a break, the message reports exactly the view
    // that failed.
    int id;
    missingId: {
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // Unlike the other lookups here, this id is read from ru.gdemoideti.parent.R.
      id = ru.gdemoideti.parent.R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      // Checked last; if tvSubTitle and tvTitle are both absent, the break at tvSubTitle means
      // only that id is reported.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every field is non-null at this point; the cast requires a LinearLayout root and throws
      // ClassCastException for any other type.
      return new FragmentPaymentSuccessNewBinding((LinearLayout) rootView, buttons, iconBlock,
          tvSubTitle, tvTitle);
    }
    // getResourceName expands the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
