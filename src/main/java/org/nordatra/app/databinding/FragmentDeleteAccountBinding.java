/*
 * Gives typed access to the delete-account layout: cancel and delete buttons, description and
 * title text views, and a progress bar. Both inflate overloads feed bind, which resolves the five
 * children in order and throws at the first absent one, naming its resource. A returned binding
 * holds all five, fixed for its lifetime.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppButton;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppButton cancelButton;

  @NonNull
  public final AppButton deleteAccountButton;

  @NonNull
  public final AppTextView description;

  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final AppTextView title;

  private FragmentDeleteAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull AppButton cancelButton, @NonNull AppButton deleteAccountButton,
      @NonNull AppTextView description, @NonNull MaterialProgressBar progress,
      @NonNull AppTextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteAccountButton = deleteAccountButton;
    this.description = description;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root comes back unattached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below instead of by the inflater, and attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    missingId: {
      id = ru.gdemoideti.parent.R.id.cancelButton;
      AppButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.deleteAccountButton;
      AppButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.description;
      AppTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ru.gdemoideti.parent.R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Unlike the other ids, title comes from org.nordatra.R. All of them are looked up under
      // the same root.
      id = org.nordatra.R.id.title;
      // The title is looked up last, so a layout missing both title and progress reports progress.
      AppTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, and any other type throws ClassCastException here after
      // all five lookups succeeded.
      return new FragmentDeleteAccountBinding((RelativeLayout) rootView, cancelButton,
          deleteAccountButton, description, progress, title);
    }
    // getResourceName resolves id against the root's resources and throws if the id is unknown
    // there, so the NullPointerException appears only for known ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
