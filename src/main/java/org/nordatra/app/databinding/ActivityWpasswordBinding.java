/*
 * Binds the activity_wpassword layout, which holds a password EditText, a back-arrow image, a next
 * button and two header texts. Each inflate overload feeds its root into bind. bind looks up the
 * five children in order and throws a NullPointerException that names the first missing one, or
 * wraps them in a binding whose public final fields the caller uses directly.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class ActivityWpasswordBinding implements ViewBinding {

  private final LinearLayout rootView;

  // views
  public final EditText etPass;
  public final AppCompatImageView ivBackArrow;
  public final AppButton next;
  public final AppTextView tvHeader;
  public final AppTextView tvHeaderDescr;

  private ActivityWpasswordBinding(LinearLayout rootView, EditText etPass,
      AppCompatImageView ivBackArrow, AppButton next, AppTextView tvHeader,
      AppTextView tvHeaderDescr) {
    this.rootView = rootView;
    this.etPass = etPass;
    this.ivBackArrow = ivBackArrow;
    this.next = next;
    this.tvHeader = tvHeader;
    this.tvHeaderDescr = tvHeaderDescr;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWpasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWpasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root. Attaching is done separately
    // below, and only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_wpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWpasswordBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and goes straight to the exception, which uses
    // whatever id was assigned last.
    missingId:
    {
      id = R.id.etPass;
      EditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.ivBackArrow;
      AppCompatImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.next;
      AppButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      // The locals are named header and headerDescr, but they fill the tvHeader and tvHeaderDescr
      // fields through the constructor's argument order.
      AppTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tvHeaderDescr;
      AppTextView headerDescr = ViewBindings.findChildViewById(rootView, id);
      if (headerDescr == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException here.
      return new ActivityWpasswordBinding((LinearLayout) rootView, etPass, ivBackArrow, next,
          header, headerDescr);
    }
    // The numeric id is turned back into its resource name so the exception says which view is
    // missing instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
