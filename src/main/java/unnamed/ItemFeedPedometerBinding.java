package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.pedometer.parent.impl.PedometerView;
import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_pedometer: the feed's pedometer card, the pedometer's own view. */
public final class ItemFeedPedometerBinding implements ViewBinding {
  @NonNull
  private final PedometerView rootView;

  private ItemFeedPedometerBinding(@NonNull PedometerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PedometerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedPedometerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_pedometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedPedometerBinding bind(@NonNull View rootView) {
    return new ItemFeedPedometerBinding((PedometerView) rootView);
  }
}
