package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.nordatra.feed.R;

/** Holder for R.layout.article_item: one article of the feed's carousel, its picture, title and read time. */
public final class ArticleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView title;

  @NonNull
  public final View subtitleCard;

  @NonNull
  public final TextView readTime;

  private ArticleItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView background, @NonNull TextView title, @NonNull View subtitleCard, @NonNull TextView readTime) {
    this.rootView = rootView;
    this.background = background;
    this.title = title;
    this.subtitleCard = subtitleCard;
    this.readTime = readTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleItemBinding bind(@NonNull View rootView) {
    return new ArticleItemBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.background),
        rootView.findViewById(R.id.title),
        rootView.findViewById(R.id.subtitleCard),
        rootView.findViewById(R.id.readTime));
  }
}
