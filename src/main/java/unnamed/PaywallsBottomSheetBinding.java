package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.paywalls.starter.R;

/** Binds R.layout.paywalls_bottom_sheet. */
public final class PaywallsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView paywallsBottomSheetHandle;

  @NonNull
  public final FrameLayout paywallsBottomSheetFragmentContainer;

  @NonNull
  public final ViewStub paywallsBottomSheetProgressBar;

  private PaywallsBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView paywallsBottomSheetHandle, @NonNull FrameLayout paywallsBottomSheetFragmentContainer, @NonNull ViewStub paywallsBottomSheetProgressBar) {
    this.rootView = rootView;
    this.paywallsBottomSheetHandle = paywallsBottomSheetHandle;
    this.paywallsBottomSheetFragmentContainer = paywallsBottomSheetFragmentContainer;
    this.paywallsBottomSheetProgressBar = paywallsBottomSheetProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paywalls_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paywallsBottomSheetHandle;
      ImageView paywallsBottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (paywallsBottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.paywallsBottomSheetFragmentContainer;
      FrameLayout paywallsBottomSheetFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallsBottomSheetFragmentContainer == null) {
        break missingId;
      }

      id = R.id.paywallsBottomSheetProgressBar;
      ViewStub paywallsBottomSheetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paywallsBottomSheetProgressBar == null) {
        break missingId;
      }

      return new PaywallsBottomSheetBinding((LinearLayout) rootView, paywallsBottomSheetHandle, paywallsBottomSheetFragmentContainer, paywallsBottomSheetProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
