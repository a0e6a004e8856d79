package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_loader: the feed's row that shows the next page loading. */
public final class ItemFeedLoaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemFeedLoaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedLoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedLoaderBinding bind(@NonNull View rootView) {
    return new ItemFeedLoaderBinding((FrameLayout) rootView);
  }
}
