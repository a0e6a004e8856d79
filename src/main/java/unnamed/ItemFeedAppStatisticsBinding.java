package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.google.android.material.textview.MaterialTextView;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_app_statistics: the feed's today's app statistics card: screen time, the apps count, the two most used apps and the rest. */
public final class ItemFeedAppStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final AppUsageWarningView statsWarningView;

  @NonNull
  public final FrameLayout appsCountContainer;

  @NonNull
  public final MaterialTextView appsCountText;

  @NonNull
  public final FrameLayout firstAppTextViewContainer;

  @NonNull
  public final MaterialTextView firstAppText;

  @NonNull
  public final FrameLayout secondAppTextViewContainer;

  @NonNull
  public final MaterialTextView secondAppText;

  @NonNull
  public final FrameLayout remainAppTextViewContainer;

  @NonNull
  public final MaterialTextView remainAppsText;

  private ItemFeedAppStatisticsBinding(@NonNull LinearLayoutCompat rootView, @NonNull MaterialTextView titleText, @NonNull AppUsageWarningView statsWarningView, @NonNull FrameLayout appsCountContainer, @NonNull MaterialTextView appsCountText, @NonNull FrameLayout firstAppTextViewContainer, @NonNull MaterialTextView firstAppText, @NonNull FrameLayout secondAppTextViewContainer, @NonNull MaterialTextView secondAppText, @NonNull FrameLayout remainAppTextViewContainer, @NonNull MaterialTextView remainAppsText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.statsWarningView = statsWarningView;
    this.appsCountContainer = appsCountContainer;
    this.appsCountText = appsCountText;
    this.firstAppTextViewContainer = firstAppTextViewContainer;
    this.firstAppText = firstAppText;
    this.secondAppTextViewContainer = secondAppTextViewContainer;
    this.secondAppText = secondAppText;
    this.remainAppTextViewContainer = remainAppTextViewContainer;
    this.remainAppsText = remainAppsText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedAppStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedAppStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_app_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedAppStatisticsBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.titleText;
    MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) return missing(rootView, id);
    id = R.id.statsWarningView;
    AppUsageWarningView statsWarningView = ViewBindings.findChildViewById(rootView, id);
    if (statsWarningView == null) return missing(rootView, id);
    id = R.id.appsCountContainer;
    FrameLayout appsCountContainer = ViewBindings.findChildViewById(rootView, id);
    if (appsCountContainer == null) return missing(rootView, id);
    id = R.id.appsCountText;
    MaterialTextView appsCountText = ViewBindings.findChildViewById(rootView, id);
    if (appsCountText == null) return missing(rootView, id);
    id = R.id.firstAppTextViewContainer;
    FrameLayout firstAppTextViewContainer = ViewBindings.findChildViewById(rootView, id);
    if (firstAppTextViewContainer == null) return missing(rootView, id);
    id = R.id.firstAppText;
    MaterialTextView firstAppText = ViewBindings.findChildViewById(rootView, id);
    if (firstAppText == null) return missing(rootView, id);
    id = R.id.secondAppTextViewContainer;
    FrameLayout secondAppTextViewContainer = ViewBindings.findChildViewById(rootView, id);
    if (secondAppTextViewContainer == null) return missing(rootView, id);
    id = R.id.secondAppText;
    MaterialTextView secondAppText = ViewBindings.findChildViewById(rootView, id);
    if (secondAppText == null) return missing(rootView, id);
    id = R.id.remainAppTextViewContainer;
    FrameLayout remainAppTextViewContainer = ViewBindings.findChildViewById(rootView, id);
    if (remainAppTextViewContainer == null) return missing(rootView, id);
    id = R.id.remainAppsText;
    MaterialTextView remainAppsText = ViewBindings.findChildViewById(rootView, id);
    if (remainAppsText == null) return missing(rootView, id);
    return new ItemFeedAppStatisticsBinding((LinearLayoutCompat) rootView, titleText, statsWarningView, appsCountContainer, appsCountText, firstAppTextViewContainer, firstAppText, secondAppTextViewContainer, secondAppText, remainAppTextViewContainer, remainAppsText);
  }

  private static ItemFeedAppStatisticsBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
