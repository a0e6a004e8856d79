package org.nordatra.support.operators.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.AppCompatButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.support.operators.R;

public final class MtsSuccessConnectFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnExit;

  private MtsSuccessConnectFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnExit) {
    this.rootView = rootView;
    this.btnExit = btnExit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtsSuccessConnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mts_success_connect_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtsSuccessConnectFragmentBinding bind(@NonNull View rootView) {
    int id = R.id.btnExit;
    AppCompatButton btnExit = ViewBindings.findChildViewById(rootView, id);
    if (btnExit == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new MtsSuccessConnectFragmentBinding((FrameLayout) rootView, btnExit);
  }
}
