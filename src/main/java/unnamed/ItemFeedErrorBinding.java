package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_error: the feed's load error, its retry button and the retry's progress. */
public final class ItemFeedErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ProgressBar progress;

  private ItemFeedErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull Button retryButton, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.title = title;
    this.retryButton = retryButton;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedErrorBinding bind(@NonNull View rootView) {
    return new ItemFeedErrorBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.title),
        rootView.findViewById(R.id.retryButton),
        rootView.findViewById(R.id.progress));
  }
}
