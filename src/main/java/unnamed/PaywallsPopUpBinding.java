package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.paywalls.starter.R;

/** Binds R.layout.paywalls_pop_up. */
public final class PaywallsPopUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout paywallsPopUpFragmentContainer;

  @NonNull
  public final ViewStub paywallsPopUpProgressBar;

  private PaywallsPopUpBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout paywallsPopUpFragmentContainer, @NonNull ViewStub paywallsPopUpProgressBar) {
    this.rootView = rootView;
    this.paywallsPopUpFragmentContainer = paywallsPopUpFragmentContainer;
    this.paywallsPopUpProgressBar = paywallsPopUpProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsPopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsPopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paywalls_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsPopUpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paywallsPopUpFragmentContainer;
      FrameLayout paywallsPopUpFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallsPopUpFragmentContainer == null) {
        break missingId;
      }

      id = R.id.paywallsPopUpProgressBar;
      ViewStub paywallsPopUpProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paywallsPopUpProgressBar == null) {
        break missingId;
      }

      return new PaywallsPopUpBinding((FrameLayout) rootView, paywallsPopUpFragmentContainer, paywallsPopUpProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
