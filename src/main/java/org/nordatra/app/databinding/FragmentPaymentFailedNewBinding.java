/*
 * Gives typed access to the four required children of the fragment_payment_failed_new layout: a
 * ButtonsBlock, two AppCompatTextViews and an IconBlock. Callers either inflate the layout through
 * one of the inflate overloads, optionally adding it to a parent, or pass an existing root to
 * bind. Both paths meet in bind, which resolves every child before constructing the holder. A
 * layout missing any of them yields an exception naming the first absent id.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.ButtonsBlock;
import org.nordatra.uikit.combos.IconBlock;

public final class FragmentPaymentFailedNewBinding implements ViewBinding {
  /**
   * Top view of the layout as given to bind; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonsBlock buttons;

  @NonNull
  public final AppCompatTextView choiceDescription;

  @NonNull
  public final AppCompatTextView choiceTitle;

  @NonNull
  public final IconBlock illustrationBlock;

  private FragmentPaymentFailedNewBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonsBlock buttons, @NonNull AppCompatTextView choiceDescription,
      @NonNull AppCompatTextView choiceTitle, @NonNull IconBlock illustrationBlock) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.choiceDescription = choiceDescription;
    this.choiceTitle = choiceTitle;
    this.illustrationBlock = illustrationBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentFailedNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentFailedNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must return the layout root itself, so attachToRoot is false; when
    // attachToParent is set the root is added to the parent afterwards instead.
    View root = inflater.inflate(R.layout.fragment_payment_failed_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentFailedNewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the failure message can name it once the labeled block is
    // left early.
    int id;
    missingId: {
      // Lookups run in the order buttons, choiceDescription, choiceTitle, illustrationBlock, and
      // the first miss ends the search; if both choiceTitle and illustrationBlock are absent, only
      // choiceTitle is reported.
      id = R.id.buttons;
      ButtonsBlock buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.choiceDescription;
      AppCompatTextView choiceDescription = ViewBindings.findChildViewById(rootView, id);
      if (choiceDescription == null) {
        break missingId;
      }

      id = R.id.choiceTitle;
      AppCompatTextView choiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (choiceTitle == null) {
        break missingId;
      }

      id = R.id.illustrationBlock;
      IconBlock illustrationBlock = ViewBindings.findChildViewById(rootView, id);
      if (illustrationBlock == null) {
        break missingId;
      }

      // Only reached when all four lookups succeeded; the cast assumes a LinearLayout root and
      // throws ClassCastException otherwise.
      return new FragmentPaymentFailedNewBinding((LinearLayout) rootView, buttons,
          choiceDescription, choiceTitle, illustrationBlock);
    }
    // Converts the id to its package:type/entry resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
