package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.paywalls.starter.R;

/** Binds R.layout.paywalls_container_fragment. */
public final class PaywallsContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStub paywallsPopUp;

  @NonNull
  public final ViewStub paywallsFullscreen;

  @NonNull
  public final ViewStub paywallsBottomSheet;

  private PaywallsContainerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ViewStub paywallsPopUp, @NonNull ViewStub paywallsFullscreen, @NonNull ViewStub paywallsBottomSheet) {
    this.rootView = rootView;
    this.paywallsPopUp = paywallsPopUp;
    this.paywallsFullscreen = paywallsFullscreen;
    this.paywallsBottomSheet = paywallsBottomSheet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallsContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paywalls_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallsContainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.paywallsPopUp;
      ViewStub paywallsPopUp = ViewBindings.findChildViewById(rootView, id);
      if (paywallsPopUp == null) {
        break missingId;
      }

      id = R.id.paywallsFullscreen;
      ViewStub paywallsFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (paywallsFullscreen == null) {
        break missingId;
      }

      id = R.id.paywallsBottomSheet;
      ViewStub paywallsBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (paywallsBottomSheet == null) {
        break missingId;
      }

      return new PaywallsContainerFragmentBinding((ConstraintLayout) rootView, paywallsPopUp, paywallsFullscreen, paywallsBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
