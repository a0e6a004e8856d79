package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.callscreening.parent.R;

/**
 * The whitelist's onboarding sheet: its first step's text and the button that closes it.
 */
public final class FragmentWhitelistOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView whitelistOnboardingStep1;

  @NonNull
  public final Button onboardingButton;

  private FragmentWhitelistOnboardingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView whitelistOnboardingStep1, @NonNull Button onboardingButton) {
    this.rootView = rootView;
    this.whitelistOnboardingStep1 = whitelistOnboardingStep1;
    this.onboardingButton = onboardingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhitelistOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_whitelist_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhitelistOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.whitelist_onboarding_step_1;
      TextView whitelistOnboardingStep1 = ViewBindings.findChildViewById(rootView, id);
      if (whitelistOnboardingStep1 == null) {
        break missingId;
      }

      id = R.id.onboarding_button;
      Button onboardingButton = ViewBindings.findChildViewById(rootView, id);
      if (onboardingButton == null) {
        break missingId;
      }

      return new FragmentWhitelistOnboardingBinding((LinearLayout) rootView,
          whitelistOnboardingStep1, onboardingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
