/*
 * Wraps the item_sos_numbers_contact layout, a ConstraintLayout row with a check box and two text
 * views for a contact's name and number. inflate creates the tree unattached, optionally adds it
 * to a parent, then passes it to bind, which finds the three children by id in order and builds
 * the binding only if all are present. The root row is exposed twice, through getRoot() and
 * through a public field, and both point at the same object. A missing child ends bind with a
 * NullPointerException that carries that child's resource name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemSosNumbersContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox sosNumbersCheckBox;

  @NonNull
  public final TextView sosNumbersContactNameTextView;

  @NonNull
  public final TextView sosNumbersContactNumberTextView;

  /**
   * Set from the root view in bind rather than found by id, so it is always the object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout sosNumbersContactRootConstraintLayout;

  private ItemSosNumbersContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox sosNumbersCheckBox, @NonNull TextView sosNumbersContactNameTextView,
      @NonNull TextView sosNumbersContactNumberTextView,
      @NonNull ConstraintLayout sosNumbersContactRootConstraintLayout) {
    this.rootView = rootView;
    this.sosNumbersCheckBox = sosNumbersCheckBox;
    this.sosNumbersContactNameTextView = sosNumbersContactNameTextView;
    this.sosNumbersContactNumberTextView = sosNumbersContactNumberTextView;
    this.sosNumbersContactRootConstraintLayout = sosNumbersContactRootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSosNumbersContactBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated row has no container layout params until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSosNumbersContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent exists so that the inflater returns the row itself,
    // not the parent; bind casts this view to ConstraintLayout.
    View root = inflater.inflate(R.layout.item_sos_numbers_contact, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSosNumbersContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break out of this labeled block leaves id naming the
    // first view that findChildViewById could not find.
    missingId: {
      id = ru.gdemoideti.parent.R.id.sosNumbersCheckBox;
      CheckBox sosNumbersCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (sosNumbersCheckBox == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sosNumbersContactNameTextView;
      TextView sosNumbersContactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sosNumbersContactNameTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.sosNumbersContactNumberTextView;
      TextView sosNumbersContactNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (sosNumbersContactNumberTextView == null) {
        break missingId;
      }

      // The root itself serves as this field, so no id lookup can fail for it; a root that is not
      // a ConstraintLayout throws ClassCastException.
      ConstraintLayout sosNumbersContactRootConstraintLayout = (ConstraintLayout) rootView;

      return new ItemSosNumbersContactBinding((ConstraintLayout) rootView, sosNumbersCheckBox,
          sosNumbersContactNameTextView, sosNumbersContactNumberTextView,
          sosNumbersContactRootConstraintLayout);
    }
    // getResourceName gives the readable package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
