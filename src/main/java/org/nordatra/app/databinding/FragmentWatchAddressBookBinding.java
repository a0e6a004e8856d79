/*
 * Binds the watch address book fragment layout, whose root is a ScrollView, into one object that
 * holds thirteen child views in final fields. Callers can use either inflate overload, both of
 * which end in bind, or they can pass an already inflated root straight to bind. bind looks up
 * each child by id in a fixed order. It builds the instance only after every lookup has succeeded.
 * The first id that finds nothing ends the search and is reported by name in a
 * NullPointerException, so no partly filled object is ever returned.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;

public final class FragmentWatchAddressBookBinding implements ViewBinding {
  /**
   * The layout root exactly as it was passed to bind. It is kept private and handed out through
   * getRoot with its ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialProgressBar addressBookProgressBar;

  /**
   * This field is typed as plain View, so callers get only the View API for it and must cast if
   * they need a subtype.
   */
  @NonNull
  public final View addressBookProgressView;

  @NonNull
  public final View frameLayout2;

  @NonNull
  public final TextView itemAddressBookAddNumberTextView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final AppCompatImageView watchAddressBookAddNumberImageView;

  @NonNull
  public final View watchAddressBookAddNumberLinearLayout;

  @NonNull
  public final AppCompatButton watchAddressBookButton;

  @NonNull
  public final AppCompatImageView watchAddressBookEditImageView;

  @NonNull
  public final TextView watchAddressBookNumberTextView;

  @NonNull
  public final RecyclerView watchAddressBookRecyclerView;

  @NonNull
  public final TextView watchAddressBookRoleTextView;

  /**
   * The constructor is private so that instances come only from bind, which has already proved
   * every argument non-null. The constructor itself stores the references without checking them.
   */
  private FragmentWatchAddressBookBinding(@NonNull ScrollView rootView,
      @NonNull MaterialProgressBar addressBookProgressBar, @NonNull View addressBookProgressView,
      @NonNull View frameLayout2, @NonNull TextView itemAddressBookAddNumberTextView,
      @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull AppCompatImageView watchAddressBookAddNumberImageView,
      @NonNull View watchAddressBookAddNumberLinearLayout,
      @NonNull AppCompatButton watchAddressBookButton,
      @NonNull AppCompatImageView watchAddressBookEditImageView,
      @NonNull TextView watchAddressBookNumberTextView,
      @NonNull RecyclerView watchAddressBookRecyclerView,
      @NonNull TextView watchAddressBookRoleTextView) {
    this.rootView = rootView;
    this.addressBookProgressBar = addressBookProgressBar;
    this.addressBookProgressView = addressBookProgressView;
    this.frameLayout2 = frameLayout2;
    this.itemAddressBookAddNumberTextView = itemAddressBookAddNumberTextView;
    this.textView = textView;
    this.textView2 = textView2;
    this.watchAddressBookAddNumberImageView = watchAddressBookAddNumberImageView;
    this.watchAddressBookAddNumberLinearLayout = watchAddressBookAddNumberLinearLayout;
    this.watchAddressBookButton = watchAddressBookButton;
    this.watchAddressBookEditImageView = watchAddressBookEditImageView;
    this.watchAddressBookNumberTextView = watchAddressBookNumberTextView;
    this.watchAddressBookRecyclerView = watchAddressBookRecyclerView;
    this.watchAddressBookRoleTextView = watchAddressBookRoleTextView;
  }

  /**
   * Narrows the View return type of ViewBinding to ScrollView, the type that bind cast the root
   * to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatchAddressBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatchAddressBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false here. With true, LayoutInflater would return the parent
    // instead of the layout root, and bind needs the root itself. Passing parent still lets the
    // root receive layout params suited to that parent.
    View root = inflater.inflate(R.layout.fragment_watch_address_book, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    // The root is added before bind runs, so a missing view still throws after the root is already
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatchAddressBookBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed.
    int id;
    // Each step sets id, looks it up, and breaks out of this block on null, which skips the
    // return. The code after the block therefore runs only on failure. For example, if textView is
    // found but textView2 is not, id is left at R.id.textView2, and that name is the one the
    // exception reports.
    missingId: {
      // Most ids here are read from another module's R class, while frameLayout2 and textView2 use
      // this module's R. In either case the value must equal the id given in the inflated layout,
      // or the lookup returns null.
      id = ru.gdemoideti.parent.R.id.addressBookProgressBar;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. The result type is inferred from the variable, so a view of another class fails
      // with ClassCastException rather than null.
      MaterialProgressBar addressBookProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (addressBookProgressBar == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.addressBookProgressView;
      View addressBookProgressView = ViewBindings.findChildViewById(rootView, id);
      if (addressBookProgressView == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      View frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.itemAddressBookAddNumberTextView;
      TextView itemAddressBookAddNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressBookAddNumberTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddressBookAddNumberImageView;
      AppCompatImageView watchAddressBookAddNumberImageView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookAddNumberImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddressBookAddNumberLinearLayout;
      View watchAddressBookAddNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookAddNumberLinearLayout == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddressBookButton;
      AppCompatButton watchAddressBookButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddressBookEditImageView;
      AppCompatImageView watchAddressBookEditImageView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookEditImageView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddressBookNumberTextView;
      TextView watchAddressBookNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookNumberTextView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddressBookRecyclerView;
      RecyclerView watchAddressBookRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookRecyclerView == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.watchAddressBookRoleTextView;
      TextView watchAddressBookRoleTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookRoleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView. Any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new FragmentWatchAddressBookBinding((ScrollView) rootView, addressBookProgressBar,
          addressBookProgressView, frameLayout2, itemAddressBookAddNumberTextView, textView,
          textView2, watchAddressBookAddNumberImageView, watchAddressBookAddNumberLinearLayout,
          watchAddressBookButton, watchAddressBookEditImageView, watchAddressBookNumberTextView,
          watchAddressBookRecyclerView, watchAddressBookRoleTextView);
    }
    // getResourceName turns the int id into its full package, type and entry name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
