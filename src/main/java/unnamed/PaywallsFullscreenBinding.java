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

/** Binds R.layout.paywalls_fullscreen. */
public final class PaywallsFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout paywallsFullscreenFragmentContainer;

  @NonNull
  public final ViewStub paywallsFullscreenProgressBar;

  private PaywallsFullscreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout paywallsFullscreenFragmentContainer, @NonNull ViewStub paywallsFullscreenProgressBar) {
    this.rootView = rootView;
    this.paywallsFullscreenFragmentContainer = paywallsFullscreenFragmentContainer;
    this.paywallsFullscreenProgressBar = paywallsFullscreenProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paywalls_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paywallsFullscreenFragmentContainer;
      FrameLayout paywallsFullscreenFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paywallsFullscreenFragmentContainer == null) {
        break missingId;
      }

      id = R.id.paywallsFullscreenProgressBar;
      ViewStub paywallsFullscreenProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paywallsFullscreenProgressBar == null) {
        break missingId;
      }

      return new PaywallsFullscreenBinding((FrameLayout) rootView, paywallsFullscreenFragmentContainer, paywallsFullscreenProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
