/*
 * Binds the article carousel layout to typed view references. inflate builds the layout,
 * optionally attaches it, and passes the root to bind, which looks up each of the eight required
 * children by id under that root. If any lookup returns null, bind stops and throws an exception
 * naming the missing id. Otherwise it keeps every view in final fields and exposes the root as a
 * ConstraintLayout.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

public final class FeedArticleCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allArticlesView;

  @NonNull
  public final AppCompatImageView backgroundView;

  @NonNull
  public final LinearLayout headerView;

  @NonNull
  public final RecyclerView recyclerArticlesView;

  @NonNull
  public final MaterialCardView singleArticleCard;

  @NonNull
  public final MaterialTextView subtitleView;

  @NonNull
  public final MaterialCardView subtitleCardView;

  @NonNull
  public final MaterialTextView titleView;

  private FeedArticleCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allArticlesView, @NonNull AppCompatImageView backgroundView,
      @NonNull LinearLayout headerView, @NonNull RecyclerView recyclerArticlesView,
      @NonNull MaterialCardView singleArticleCard, @NonNull MaterialTextView subtitleView,
      @NonNull MaterialCardView subtitleCardView, @NonNull MaterialTextView titleView) {
    this.rootView = rootView;
    this.allArticlesView = allArticlesView;
    this.backgroundView = backgroundView;
    this.headerView = headerView;
    this.recyclerArticlesView = recyclerArticlesView;
    this.singleArticleCard = singleArticleCard;
    this.subtitleView = subtitleView;
    this.subtitleCardView = subtitleCardView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedArticleCarouselBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added by hand afterwards, so parent still
    // supplies layout params while bind runs on the root itself. When attachToParent is true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_feed_article_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedArticleCarouselBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // The labeled block lets any failed lookup break out to the shared error path, with id still
    // holding the id that was not found. A successful run returns from inside the block, so the
    // code after it runs only on failure.
    missingId: {
      id = R.id.allArticles;
      TextView allArticlesView = ViewFinder.findChildViewById(rootView, id);
      if (allArticlesView == null) {
        break missingId;
      }

      id = R.id.background;
      AppCompatImageView backgroundView = ViewFinder.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout headerView = ViewFinder.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.recyclerArticles;
      RecyclerView recyclerArticlesView = ViewFinder.findChildViewById(rootView, id);
      if (recyclerArticlesView == null) {
        break missingId;
      }

      id = R.id.singleArticle;
      MaterialCardView singleArticleCard = ViewFinder.findChildViewById(rootView, id);
      if (singleArticleCard == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitleView = ViewFinder.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.subtitleCard;
      MaterialCardView subtitleCardView = ViewFinder.findChildViewById(rootView, id);
      if (subtitleCardView == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView titleView = ViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new FeedArticleCarouselBinding((ConstraintLayout) rootView, allArticlesView,
          backgroundView, headerView, recyclerArticlesView, singleArticleCard, subtitleView,
          subtitleCardView, titleView);
    }
    // Turns the numeric id into its full resource name, so the message says which required child
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
