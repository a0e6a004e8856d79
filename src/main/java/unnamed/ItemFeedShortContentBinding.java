package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.ImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_short_content: the feed's short content card: title, text, likes, its button or poll, and its source link. */
public final class ItemFeedShortContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView titleView;

  @NonNull
  public final MaterialTextView bodyView;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final MaterialTextView likesCount;

  @NonNull
  public final LinearLayoutCompat included;

  @NonNull
  public final LinearLayoutCompat souceLinkContainer;

  @NonNull
  public final View sourceLinkDivider;

  @NonNull
  public final MaterialTextView sourceLink;

  private ItemFeedShortContentBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialTextView titleView, @NonNull MaterialTextView bodyView, @NonNull ImageView likeButton, @NonNull MaterialTextView likesCount, @NonNull LinearLayoutCompat included, @NonNull LinearLayoutCompat souceLinkContainer, @NonNull View sourceLinkDivider, @NonNull MaterialTextView sourceLink) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.bodyView = bodyView;
    this.likeButton = likeButton;
    this.likesCount = likesCount;
    this.included = included;
    this.souceLinkContainer = souceLinkContainer;
    this.sourceLinkDivider = sourceLinkDivider;
    this.sourceLink = sourceLink;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedShortContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedShortContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_short_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedShortContentBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.titleView;
    MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
    if (titleView == null) return missing(rootView, id);
    id = R.id.bodyView;
    MaterialTextView bodyView = ViewBindings.findChildViewById(rootView, id);
    if (bodyView == null) return missing(rootView, id);
    id = R.id.likeButton;
    ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
    if (likeButton == null) return missing(rootView, id);
    id = R.id.likesCount;
    MaterialTextView likesCount = ViewBindings.findChildViewById(rootView, id);
    if (likesCount == null) return missing(rootView, id);
    id = R.id.included;
    LinearLayoutCompat included = ViewBindings.findChildViewById(rootView, id);
    if (included == null) return missing(rootView, id);
    id = R.id.souceLinkContainer;
    LinearLayoutCompat souceLinkContainer = ViewBindings.findChildViewById(rootView, id);
    if (souceLinkContainer == null) return missing(rootView, id);
    id = R.id.sourceLinkDivider;
    View sourceLinkDivider = ViewBindings.findChildViewById(rootView, id);
    if (sourceLinkDivider == null) return missing(rootView, id);
    id = R.id.sourceLink;
    MaterialTextView sourceLink = ViewBindings.findChildViewById(rootView, id);
    if (sourceLink == null) return missing(rootView, id);
    return new ItemFeedShortContentBinding((LinearLayoutCompat) rootView, titleView, bodyView, likeButton, likesCount, included, souceLinkContainer, sourceLinkDivider, sourceLink);
  }

  private static ItemFeedShortContentBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
