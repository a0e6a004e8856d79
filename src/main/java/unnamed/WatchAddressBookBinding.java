/*
 * Typed holder for a layout whose root is a ScrollView, with a direct field for each of thirteen
 * child views. bind fetches the children by resource id in declaration order and assigns id before
 * each lookup. The first null result breaks out of the labeled block and reports that id by
 * resource name in a NullPointerException. Only after every child is found is the root cast to
 * ScrollView and handed, with the children, to the private constructor. The root is kept only in
 * the private rootView and is reached through getRoot.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import org.nordatra.app.R;

public final class WatchAddressBookBinding implements ViewBinding {
  /**
   * Returned by getRoot, and there is no separate public root field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar addressBookProgressBar;

  /**
   * Three children are held as plain View: this one, frameLayout2 and
   * watchAddressBookAddNumberLinearLayout.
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

  /**
   * No adapter or layout manager is set here, because bind only locates the view.
   */
  @NonNull
  public final RecyclerView watchAddressBookRecyclerView;

  @NonNull
  public final TextView watchAddressBookRoleTextView;

  /**
   * Private, so instances come only from bind, and each child passed in has already passed a null
   * check.
   */
  private WatchAddressBookBinding(@NonNull ScrollView rootView,
      @NonNull ProgressBar addressBookProgressBar, @NonNull View addressBookProgressView,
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

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchAddressBookBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so a break can report exactly which view was absent.
    int id;
    // A break from this block skips the return below and reaches the exception at the end.
    missingId: {
      id = R.id.addressBookProgressBar;
      // A null result means the id was not found under this root. When several views are missing,
      // the earliest in this order is the one reported.
      ProgressBar addressBookProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (addressBookProgressBar == null) {
        break missingId;
      }

      id = R.id.addressBookProgressView;
      View addressBookProgressView = ViewBindings.findChildViewById(rootView, id);
      if (addressBookProgressView == null) {
        break missingId;
      }

      id = R.id.frameLayout2;
      View frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.itemAddressBookAddNumberTextView;
      TextView itemAddressBookAddNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressBookAddNumberTextView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.watchAddressBookAddNumberImageView;
      // Each lookup follows the same pattern of setting id, looking up and breaking on null, so a
      // new view needs all three steps.
      AppCompatImageView watchAddressBookAddNumberImageView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookAddNumberImageView == null) {
        break missingId;
      }

      id = R.id.watchAddressBookAddNumberLinearLayout;
      View watchAddressBookAddNumberLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookAddNumberLinearLayout == null) {
        break missingId;
      }

      id = R.id.watchAddressBookButton;
      AppCompatButton watchAddressBookButton = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookButton == null) {
        break missingId;
      }

      id = R.id.watchAddressBookEditImageView;
      AppCompatImageView watchAddressBookEditImageView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookEditImageView == null) {
        break missingId;
      }

      id = R.id.watchAddressBookNumberTextView;
      TextView watchAddressBookNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookNumberTextView == null) {
        break missingId;
      }

      id = R.id.watchAddressBookRecyclerView;
      RecyclerView watchAddressBookRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookRecyclerView == null) {
        break missingId;
      }

      id = R.id.watchAddressBookRoleTextView;
      TextView watchAddressBookRoleTextView = ViewBindings.findChildViewById(rootView, id);
      if (watchAddressBookRoleTextView == null) {
        break missingId;
      }

      // The ScrollView cast is the first argument and runs only after all lookups succeed. A root
      // of another type throws ClassCastException here.
      return new WatchAddressBookBinding((ScrollView) rootView, addressBookProgressBar,
          addressBookProgressView, frameLayout2, itemAddressBookAddNumberTextView, textView,
          textView2, watchAddressBookAddNumberImageView, watchAddressBookAddNumberLinearLayout,
          watchAddressBookButton, watchAddressBookEditImageView, watchAddressBookNumberTextView,
          watchAddressBookRecyclerView, watchAddressBookRoleTextView);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children always surface as this NullPointerException, never as null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
