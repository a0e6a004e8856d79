/*
 * Binds the no-statistic item layout to typed fields: a ConstraintLayout root with a button, two
 * text views, a link text view, an icon block and one more text view. Both inflate overloads build
 * the view tree and hand it to bind, which can also be used on its own for a tree inflated
 * elsewhere. Lookups run in field order. The first lookup that returns null stops the chain, and
 * that id is reported by its resource name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.combos.IconBlock;

public final class ItemNoStatisticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView faqLink;

  @NonNull
  public final IconBlock iconBlock;

  @NonNull
  public final TextView text;

  private ItemNoStatisticBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton button, @NonNull TextView description, @NonNull TextView faqLink,
      @NonNull IconBlock iconBlock, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.faqLink = faqLink;
    this.iconBlock = iconBlock;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachToParent false gives the root layout params sized for
    // parent without adding it yet. The addView below does the attaching, so the root is never
    // added twice.
    View root = inflater.inflate(R.layout.item_no_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoStatisticBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.faq_link;
      TextView faqLink = ViewBindings.findChildViewById(rootView, id);
      if (faqLink == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.iconBlock;
      IconBlock iconBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconBlock == null) {
        break missingId;
      }

      // Unlike the ids above, this one is read from org.nordatra.R.
      id = org.nordatra.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. If bind receives a root of another
      // type, it raises ClassCastException, and only after every child lookup has succeeded.
      return new ItemNoStatisticBinding((ConstraintLayout) rootView, button, description, faqLink,
          iconBlock, text);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // the name written in the layout. It throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
