package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.nordatra.callscreening.parent.R;
import org.nordatra.uikit.components.MagicSwitcher;

/**
 * The whitelist statistics screen: its back and info buttons, the whitelist's switch and the incoming and
 * blocked calls' counters.
 */
public final class FragmentWhitelistStatisticBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View whitelistStatisticBack;

  @NonNull
  public final TextView whitelistStatisticInfo;

  @NonNull
  public final MagicSwitcher toggle;

  @NonNull
  public final TextView incomeCalls;

  @NonNull
  public final TextView blockedCalls;

  private FragmentWhitelistStatisticBinding(@NonNull FrameLayout rootView, @NonNull View whitelistStatisticBack,
      @NonNull TextView whitelistStatisticInfo, @NonNull MagicSwitcher toggle, @NonNull TextView incomeCalls,
      @NonNull TextView blockedCalls) {
    this.rootView = rootView;
    this.whitelistStatisticBack = whitelistStatisticBack;
    this.whitelistStatisticInfo = whitelistStatisticInfo;
    this.toggle = toggle;
    this.incomeCalls = incomeCalls;
    this.blockedCalls = blockedCalls;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhitelistStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_whitelist_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhitelistStatisticBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.whitelistStatisticBack;
      View whitelistStatisticBack = ViewBindings.findChildViewById(rootView, id);
      if (whitelistStatisticBack == null) {
        break missingId;
      }

      id = R.id.whitelistStatisticInfo;
      TextView whitelistStatisticInfo = ViewBindings.findChildViewById(rootView, id);
      if (whitelistStatisticInfo == null) {
        break missingId;
      }

      id = R.id.toggle;
      MagicSwitcher toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.incomeCalls;
      TextView incomeCalls = ViewBindings.findChildViewById(rootView, id);
      if (incomeCalls == null) {
        break missingId;
      }

      id = R.id.blockedCalls;
      TextView blockedCalls = ViewBindings.findChildViewById(rootView, id);
      if (blockedCalls == null) {
        break missingId;
      }

      return new FragmentWhitelistStatisticBinding((FrameLayout) rootView, whitelistStatisticBack,
          whitelistStatisticInfo, toggle, incomeCalls, blockedCalls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
