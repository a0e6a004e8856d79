/*
 * Binds the confirm-code layout. Its root LinearLayout also serves as the pop-up container, so
 * only codeTextView needs a search. bind either returns a full binding or throws with the missing
 * view's resource name.
 */
package org.nordatra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.app.R;
import org.nordatra.uikit.components.AppTextView;

public final class FragmentConfirmCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetConfirmationPopUp;

  @NonNull
  public final AppTextView codeTextView;

  /**
   * The constructor receives the root twice, once as the root and once as
   * bottomSheetConfirmationPopUp, so both fields refer to the same view.
   */
  private FragmentConfirmCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetConfirmationPopUp, @NonNull AppTextView codeTextView) {
    this.rootView = rootView;
    this.bottomSheetConfirmationPopUp = bottomSheetConfirmationPopUp;
    this.codeTextView = codeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself rather than the parent, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_confirm_code, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the confirmation pop-up container.
      LinearLayout childView = (LinearLayout) rootView;

      id = ru.gdemoideti.parent.R.id.codeTextView;
      // The search looks below rootView, so an id placed on the root itself would not match. That
      // is why the container comes from rootView directly.
      AppTextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      return new FragmentConfirmCodeBinding((LinearLayout) rootView, childView, codeTextView);
    }
    // Only codeTextView can fail, so this message always names its id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
