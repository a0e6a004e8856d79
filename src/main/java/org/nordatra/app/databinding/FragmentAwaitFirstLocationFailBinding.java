/*
 * Gives typed references to the nine views of the fragment_await_first_location_fail layout, whose
 * root is a ConstraintLayout. Those views include a nested ConstraintLayout, a blurred-background
 * image from the app's UI kit and a plain helper View. Both inflate methods inflate the layout and
 * delegate to bind. bind resolves the children one by one, stops at the first missing id, and only
 * then calls the private constructor.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.blur.ImageViewWithBluredUnderneath;

public final class FragmentAwaitFirstLocationFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRetrySearch;

  /**
   * The view with this id must be this UI-kit class or one of its subclasses, or the cast in bind
   * throws.
   */
  @NonNull
  public final ImageViewWithBluredUnderneath ivBottomFailBg;

  @NonNull
  public final AppCompatImageView ivPingoFail;

  /**
   * Declared as plain View, so only the id's presence is checked, not the class.
   */
  @NonNull
  public final View layoutHelper;

  /**
   * A separate ConstraintLayout inside the tree, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout pingoLayout;

  @NonNull
  public final AppCompatImageView trashButton;

  @NonNull
  public final AppCompatTextView tvCharSupport;

  @NonNull
  public final AppCompatTextView tvDesc;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so the only path to an instance is bind, which guarantees every argument is non-null.
   */
  private FragmentAwaitFirstLocationFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRetrySearch, @NonNull ImageViewWithBluredUnderneath ivBottomFailBg,
      @NonNull AppCompatImageView ivPingoFail, @NonNull View layoutHelper,
      @NonNull ConstraintLayout pingoLayout, @NonNull AppCompatImageView trashButton,
      @NonNull AppCompatTextView tvCharSupport, @NonNull AppCompatTextView tvDesc,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnRetrySearch = btnRetrySearch;
    this.ivBottomFailBg = ivBottomFailBg;
    this.ivPingoFail = ivPingoFail;
    this.layoutHelper = layoutHelper;
    this.pingoLayout = pingoLayout;
    this.trashButton = trashButton;
    this.tvCharSupport = tvCharSupport;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAwaitFirstLocationFailBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent and no container layout parameters until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAwaitFirstLocationFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment false returns the new root itself. When attachToParent is true,
    // the root is then added to the parent, which must be non-null.
    View root = inflater.inflate(R.layout.fragment_await_first_location_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAwaitFirstLocationFailBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception below can name the view that was
    // missing.
    int id;
    missingId: {
      // All nine ids here come from this app's R class and must match the layout. Lookups run in
      // constructor-parameter order.
      id = R.id.btnRetrySearch;
      AppCompatButton btnRetrySearch = ViewBindings.findChildViewById(rootView, id);
      if (btnRetrySearch == null) {
        break missingId;
      }

      id = R.id.ivBottomFailBg;
      ImageViewWithBluredUnderneath ivBottomFailBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomFailBg == null) {
        break missingId;
      }

      id = R.id.ivPingoFail;
      AppCompatImageView ivPingoFail = ViewBindings.findChildViewById(rootView, id);
      if (ivPingoFail == null) {
        break missingId;
      }

      id = R.id.layoutHelper;
      View layoutHelper = ViewBindings.findChildViewById(rootView, id);
      if (layoutHelper == null) {
        break missingId;
      }

      // Found by lookup, unlike the root, because it is a child. findChildViewById does not match
      // the root view itself.
      id = R.id.pingoLayout;
      ConstraintLayout pingoLayout = ViewBindings.findChildViewById(rootView, id);
      if (pingoLayout == null) {
        break missingId;
      }

      id = R.id.trashButton;
      AppCompatImageView trashButton = ViewBindings.findChildViewById(rootView, id);
      if (trashButton == null) {
        break missingId;
      }

      id = R.id.tvCharSupport;
      AppCompatTextView tvCharSupport = ViewBindings.findChildViewById(rootView, id);
      if (tvCharSupport == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      AppCompatTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root cast is the last check.
      return new FragmentAwaitFirstLocationFailBinding((ConstraintLayout) rootView,
          btnRetrySearch, ivBottomFailBg, ivPingoFail, layoutHelper, pingoLayout, trashButton,
          tvCharSupport, tvDesc, tvTitle);
    }
    // For example, if only tvDesc is missing, id holds R.id.tvDesc, and the message carries that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
