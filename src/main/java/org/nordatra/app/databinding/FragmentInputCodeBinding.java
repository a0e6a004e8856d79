package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import org.nordatra.app.R;
import org.nordatra.commonds.TextCombo;
import org.nordatra.support.operators.common.views.ConfirmCodeView;

/**
 * View binding of fragment_input_code: the FrameLayout root and the views the screen uses.
 */
public final class FragmentInputCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConfirmCodeView codeView;

  @NonNull
  public final MaterialTextView errorCode;

  @NonNull
  public final MaterialButton repeatButton;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TextCombo subtitle;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentInputCodeBinding(@NonNull FrameLayout rootView, @NonNull ConfirmCodeView codeView, @NonNull MaterialTextView errorCode, @NonNull MaterialButton repeatButton, @NonNull NestedScrollView scroll, @NonNull TextCombo subtitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.codeView = codeView;
    this.errorCode = errorCode;
    this.repeatButton = repeatButton;
    this.scroll = scroll;
    this.subtitle = subtitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_input_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.codeView;
      ConfirmCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }
      id = R.id.errorCode;
      MaterialTextView errorCode = ViewBindings.findChildViewById(rootView, id);
      if (errorCode == null) {
        break missingId;
      }
      id = R.id.repeatButton;
      MaterialButton repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }
      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }
      id = R.id.subtitle;
      TextCombo subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new FragmentInputCodeBinding((FrameLayout) rootView, codeView, errorCode, repeatButton, scroll, subtitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
