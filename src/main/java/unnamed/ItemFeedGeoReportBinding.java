package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.ViewStub;
import android.widget.ImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import org.nordatra.map.view.MapContainer;
import org.nordatra.places.presentation.view.ZoneView;
import org.nordatra.tenetds.classic.UniversalBlock;

import org.nordatra.feed.R;

/** Holder for R.layout.item_feed_geo_report: the feed's child report: the fun fact, the average statistics, the longest route on its map and the most visited place. */
public final class ItemFeedGeoReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat funFact;

  @NonNull
  public final UniversalBlock funFactTitle;

  @NonNull
  public final ImageView funFactImage;

  @NonNull
  public final MaterialButton shareFunFact;

  @NonNull
  public final LinearLayoutCompat averageStatistics;

  @NonNull
  public final UniversalBlock statisticsTitle;

  @NonNull
  public final ImageView statisticsImage;

  @NonNull
  public final LinearLayoutCompat routes;

  @NonNull
  public final UniversalBlock routesTitle;

  @NonNull
  public final ImageView emptyRouteImage;

  @NonNull
  public final ViewStub mapContainerViewStub;

  @NonNull
  public final MaterialButton routeButton;

  @NonNull
  public final LinearLayoutCompat places;

  @NonNull
  public final UniversalBlock placesTitle;

  @NonNull
  public final ImageView emptyPlacesImage;

  @NonNull
  public final MaterialTextView visitCount;

  @NonNull
  public final MapContainer mapContainer;

  @NonNull
  public final ZoneView zoneView;

  @NonNull
  public final MaterialButton placesButton;

  private ItemFeedGeoReportBinding(@NonNull LinearLayoutCompat rootView, @NonNull LinearLayoutCompat funFact, @NonNull UniversalBlock funFactTitle, @NonNull ImageView funFactImage, @NonNull MaterialButton shareFunFact, @NonNull LinearLayoutCompat averageStatistics, @NonNull UniversalBlock statisticsTitle, @NonNull ImageView statisticsImage, @NonNull LinearLayoutCompat routes, @NonNull UniversalBlock routesTitle, @NonNull ImageView emptyRouteImage, @NonNull ViewStub mapContainerViewStub, @NonNull MaterialButton routeButton, @NonNull LinearLayoutCompat places, @NonNull UniversalBlock placesTitle, @NonNull ImageView emptyPlacesImage, @NonNull MaterialTextView visitCount, @NonNull MapContainer mapContainer, @NonNull ZoneView zoneView, @NonNull MaterialButton placesButton) {
    this.rootView = rootView;
    this.funFact = funFact;
    this.funFactTitle = funFactTitle;
    this.funFactImage = funFactImage;
    this.shareFunFact = shareFunFact;
    this.averageStatistics = averageStatistics;
    this.statisticsTitle = statisticsTitle;
    this.statisticsImage = statisticsImage;
    this.routes = routes;
    this.routesTitle = routesTitle;
    this.emptyRouteImage = emptyRouteImage;
    this.mapContainerViewStub = mapContainerViewStub;
    this.routeButton = routeButton;
    this.places = places;
    this.placesTitle = placesTitle;
    this.emptyPlacesImage = emptyPlacesImage;
    this.visitCount = visitCount;
    this.mapContainer = mapContainer;
    this.zoneView = zoneView;
    this.placesButton = placesButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedGeoReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedGeoReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feed_geo_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedGeoReportBinding bind(@NonNull View rootView) {
    int id;
    id = R.id.funFact;
    LinearLayoutCompat funFact = ViewBindings.findChildViewById(rootView, id);
    if (funFact == null) return missing(rootView, id);
    id = R.id.funFactTitle;
    UniversalBlock funFactTitle = ViewBindings.findChildViewById(rootView, id);
    if (funFactTitle == null) return missing(rootView, id);
    id = R.id.funFactImage;
    ImageView funFactImage = ViewBindings.findChildViewById(rootView, id);
    if (funFactImage == null) return missing(rootView, id);
    id = R.id.shareFunFact;
    MaterialButton shareFunFact = ViewBindings.findChildViewById(rootView, id);
    if (shareFunFact == null) return missing(rootView, id);
    id = R.id.averageStatistics;
    LinearLayoutCompat averageStatistics = ViewBindings.findChildViewById(rootView, id);
    if (averageStatistics == null) return missing(rootView, id);
    id = R.id.statisticsTitle;
    UniversalBlock statisticsTitle = ViewBindings.findChildViewById(rootView, id);
    if (statisticsTitle == null) return missing(rootView, id);
    id = R.id.statisticsImage;
    ImageView statisticsImage = ViewBindings.findChildViewById(rootView, id);
    if (statisticsImage == null) return missing(rootView, id);
    id = R.id.routes;
    LinearLayoutCompat routes = ViewBindings.findChildViewById(rootView, id);
    if (routes == null) return missing(rootView, id);
    id = R.id.routesTitle;
    UniversalBlock routesTitle = ViewBindings.findChildViewById(rootView, id);
    if (routesTitle == null) return missing(rootView, id);
    id = R.id.emptyRouteImage;
    ImageView emptyRouteImage = ViewBindings.findChildViewById(rootView, id);
    if (emptyRouteImage == null) return missing(rootView, id);
    id = R.id.mapContainerViewStub;
    ViewStub mapContainerViewStub = ViewBindings.findChildViewById(rootView, id);
    if (mapContainerViewStub == null) return missing(rootView, id);
    id = R.id.routeButton;
    MaterialButton routeButton = ViewBindings.findChildViewById(rootView, id);
    if (routeButton == null) return missing(rootView, id);
    id = R.id.places;
    LinearLayoutCompat places = ViewBindings.findChildViewById(rootView, id);
    if (places == null) return missing(rootView, id);
    id = R.id.placesTitle;
    UniversalBlock placesTitle = ViewBindings.findChildViewById(rootView, id);
    if (placesTitle == null) return missing(rootView, id);
    id = R.id.emptyPlacesImage;
    ImageView emptyPlacesImage = ViewBindings.findChildViewById(rootView, id);
    if (emptyPlacesImage == null) return missing(rootView, id);
    id = R.id.visitCount;
    MaterialTextView visitCount = ViewBindings.findChildViewById(rootView, id);
    if (visitCount == null) return missing(rootView, id);
    id = R.id.mapContainer;
    MapContainer mapContainer = ViewBindings.findChildViewById(rootView, id);
    if (mapContainer == null) return missing(rootView, id);
    id = R.id.zoneView;
    ZoneView zoneView = ViewBindings.findChildViewById(rootView, id);
    if (zoneView == null) return missing(rootView, id);
    id = R.id.placesButton;
    MaterialButton placesButton = ViewBindings.findChildViewById(rootView, id);
    if (placesButton == null) return missing(rootView, id);
    return new ItemFeedGeoReportBinding((LinearLayoutCompat) rootView, funFact, funFactTitle, funFactImage, shareFunFact, averageStatistics, statisticsTitle, statisticsImage, routes, routesTitle, emptyRouteImage, mapContainerViewStub, routeButton, places, placesTitle, emptyPlacesImage, visitCount, mapContainer, zoneView, placesButton);
  }

  private static ItemFeedGeoReportBinding missing(View rootView, int id) {
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
