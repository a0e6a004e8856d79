package org.nordatra.warnings.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import org.nordatra.warnings.parent.R;

/** Holder for R.layout.warnings_whitelist_fragment: the whitelist warning's sheet. */
public final class WarningsWhitelistFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton acceptPermissionsButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final MaterialToolbar toolbarHeader;

  @NonNull
  public final View whitelistWarningPermissions;

  @NonNull
  public final ProgressBar whitelistWarningProgress;

  private WarningsWhitelistFragmentBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton acceptPermissionsButton,
      @NonNull MaterialButton closeButton, @NonNull MaterialToolbar toolbarHeader,
      @NonNull View whitelistWarningPermissions, @NonNull ProgressBar whitelistWarningProgress) {
    this.rootView = rootView;
    this.acceptPermissionsButton = acceptPermissionsButton;
    this.closeButton = closeButton;
    this.toolbarHeader = toolbarHeader;
    this.whitelistWarningPermissions = whitelistWarningPermissions;
    this.whitelistWarningProgress = whitelistWarningProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningsWhitelistFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.warnings_whitelist_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningsWhitelistFragmentBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.acceptPermissionsButton;
    MaterialButton acceptPermissionsButton = ViewBindings.findChildViewById(rootView, id);
    if (acceptPermissionsButton == null) return missing(rootView, id);
    id = R.id.closeButton;
    MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
    if (closeButton == null) return missing(rootView, id);
    id = R.id.toolbarHeader;
    MaterialToolbar toolbarHeader = ViewBindings.findChildViewById(rootView, id);
    if (toolbarHeader == null) return missing(rootView, id);
    id = R.id.whitelistWarningPermissions;
    View whitelistWarningPermissions = ViewBindings.findChildViewById(rootView, id);
    if (whitelistWarningPermissions == null) return missing(rootView, id);
    id = R.id.whitelistWarningProgress;
    ProgressBar whitelistWarningProgress = ViewBindings.findChildViewById(rootView, id);
    if (whitelistWarningProgress == null) return missing(rootView, id);
    return new WarningsWhitelistFragmentBinding((LinearLayout) rootView, acceptPermissionsButton, closeButton,
        toolbarHeader, whitelistWarningPermissions, whitelistWarningProgress);
  }

  private static WarningsWhitelistFragmentBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
