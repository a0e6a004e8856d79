/*
 * Wraps one inflated contact row and exposes its name text view, number text view and trash icon
 * as typed fields. Both inflate overloads inflate the layout and pass the root to bind. Callers
 * that already hold the view call bind directly. bind looks up each child by id and throws a
 * NullPointerException naming the first id it cannot find. All fields are final and set once in
 * the private constructor, so a binding keeps referring to the views of the tree it was built
 * from.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;

public final class ItemAddressBookContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressBookContactNameTextView;

  @NonNull
  public final TextView addressBookContactNumberTextView;

  @NonNull
  public final AppCompatImageView addressBookTrashImageView;

  private ItemAddressBookContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressBookContactNameTextView,
      @NonNull TextView addressBookContactNumberTextView,
      @NonNull AppCompatImageView addressBookTrashImageView) {
    this.rootView = rootView;
    this.addressBookContactNameTextView = addressBookContactNameTextView;
    this.addressBookContactNumberTextView = addressBookContactNumberTextView;
    this.addressBookTrashImageView = addressBookTrashImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout the row was inflated into; this is the view to place in a list
    // or a parent container.
    return rootView;
  }

  @NonNull
  public static ItemAddressBookContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressBookContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params and the
    // addView below does any attaching. When attachToParent is true, parent must be non-null for
    // that call.
    View root = inflater.inflate(R.layout.item_address_book_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBookContactBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path after it. id is
    // reassigned before every lookup, so at a break it holds the id that was not found. For
    // example, if the name view exists but the number view does not, the break happens while id is
    // the number id, and the message names that id.
    missingId: {
      id = ru.gdemoideti.parent.R.id.addressBookContactNameTextView;
      TextView addressBookContactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressBookContactNameTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.addressBookContactNumberTextView;
      TextView addressBookContactNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressBookContactNumberTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.addressBookTrashImageView;
      AppCompatImageView addressBookTrashImageView = ViewBindings.findChildViewById(rootView, id);
      if (addressBookTrashImageView == null) {
        break missingId;
      }

      // Reached only when all three lookups return a view. The cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new ItemAddressBookContactBinding((ConstraintLayout) rootView,
          addressBookContactNameTextView, addressBookContactNumberTextView,
          addressBookTrashImageView);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
