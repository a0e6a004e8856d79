/*
 * Renders one often-visited-place event row: a notification toggle, time, icon, a title from the
 * child's name and the place or address, and an embedded map with a child pin overlay. The camera
 * moves only after two asynchronous signals have arrived, a layout change of the map container and
 * the map-ready callback. Each signal and each bind calls updateMap, so whichever comes last moves
 * the camera. bind skips the heavy rebuild when the view's tag already matches the item's hash
 * code, and that tag also guards a late address result against a recycled row.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.i;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import kotlin.Unit;

import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.R$drawable;
import org.nordatra.app.R$id;
import org.nordatra.app.events.EventItem;
import org.nordatra.app.newarch.view.map.ChildPinMapOverlayView;
import org.nordatra.family.parent.Child;
import org.nordatra.map.view.MapContainer;
import org.nordatra.strings.R$string;
import org.jetbrains.annotations.NotNull;

public class PlaceEventViewHolder extends BaseItemViewHolder {

    private ImageView icon;
    private TextView titleView;
    private TextView descriptionView;
    private TextView timeView;
    private Button toggleButton;
    private View editPlaceView;
    private Context context;
    private View dividerTop;
    private View dividerBottom;
    private MapContainer mapContainer;
    private ChildPinMapOverlayView pinView;

    /**
     * Used only from bind to format event times; a SimpleDateFormat instance is not thread-safe,
     * and here it is used only on the thread that calls bind.
     */
    private SimpleDateFormat dateFormat = DateTimeUtils.getTimeFormat(true);
    /**
     * lastSeenProvider and childProvider both come from Injector.inject(ChildRepository2.class);
     * onEditPlace reads getName from the first, and bind reads getChild from the second.
     */
    private qi6<ChildRepository2> lastSeenProvider = Injector.inject(ChildRepository2.class);
    private qi6<AnalyticsTracker2> eventProvider = Injector.inject(AnalyticsTracker2.class);
    private qi6<ChildRepository2> childProvider = Injector.inject(ChildRepository2.class);
    private qi6<ChildLocationsProvider> locationProvider = Injector.inject(ChildLocationsProvider.class);
    private qi6<PlacesStarter> childDataProvider = Injector.inject(PlacesStarter.class);

    /**
     * Both flags start false and are never reset, so once the first layout pass and the ready
     * callback have both happened, every later bind moves the camera at once.
     */
    private boolean layoutReady = false;
    private boolean mapReady = false;

    /**
     * lifecycle goes straight to mapContainer.initialize; the map is set up once per holder, not
     * per bind, with an empty list and onMapReady as its ready callback.
     */
    public PlaceEventViewHolder(View v, i lifecycle) {
        super(v);

        context = v.getContext();
        icon = (ImageView) v.findViewById(R$id.icon);
        titleView = (TextView) v.findViewById(R$id.block_type_9_title);
        descriptionView = (TextView) v.findViewById(R$id.type_9_switch_notification_description);
        timeView = (TextView) v.findViewById(R$id.block_type_9_time);
        toggleButton = (Button) v.findViewById(R$id.block_type_9_toggle_notification);
        editPlaceView = v.findViewById(R$id.block_type_9_edit_place);

        dividerTop = v.findViewById(R$id.dividerVerticalTop);
        dividerBottom = v.findViewById(R$id.dividerVerticalBottom);

        mapContainer = (MapContainer) v.findViewById(R$id.event_block_type_9_map);
        pinView = (ChildPinMapOverlayView) v.findViewById(R$id.event_block_type_9_pin_view);

        mapContainer.addOnLayoutChangeListener(this::onMapLayoutChanged);
        mapContainer.initialize(lifecycle, new ArrayList<>(), null, false, this::onMapReady);
    }

    private void updateVisibility(EventItem.Block event) {
        dividerTop.setVisibility(event.isTopDividerVisible() ? View.VISIBLE : View.GONE);
        dividerBottom.setVisibility(event.isBottomDividerVisible() ? View.VISIBLE : View.GONE);
    }

    private void onMapLayoutChanged(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        // The pin sits at the container's centre, where moveCamera puts the event location; e.g. a
        // 400 by 300 container puts it at (200, 150). It is recomputed on each layout change.
        pinView.setPinX(mapContainer.getWidth() * 0.5f);
        pinView.setPinY(mapContainer.getHeight() * 0.5f);

        layoutReady = true;
        updateMap();
    }

    private Unit onMapReady(MapController controller) {
        mapReady = true;
        updateMap();
        return null;
    }

    private void onAddressResolved(Child child, String value, Throwable error) {
        // A null or empty address leaves the placeholder title from bind unchanged; error is not
        // inspected.
        if (value != null && !value.isEmpty()) {
            bindTitle(child, value);
        }
    }

    private static void onToggleNotification(EventItem.Block.OftenVisitedPlace event, View v) {
        event.getOnToggleNotification().invoke(event);
    }

    private void onEditPlace(EventItem.Block.OftenVisitedPlace event, View v) {
        eventProvider.getValue().track(new AnalyticsEvent.String("generated_places_feed", "edit", true, false));
        childDataProvider.getValue().start(lastSeenProvider.getValue().getName(), PlacesStarter.PlacesScreen.OLD_EVENTS_TIMELINE, event.getPlace());
    }

    private void bindSwitcherDescription(Child child) {
        String subtitle = "";
        // Falls back to the neutral string when child is null or when neither isBoy nor isGirl is
        // true.
        if (child != null && child.isBoy()) {
            subtitle = context.getString(R$string.events_often_visited_place_switcher_description_male);
        } else if (child != null && child.isGirl()) {
            subtitle = context.getString(R$string.events_often_visited_place_switcher_description_female);
        } else {
            subtitle = context.getString(R$string.events_often_visited_place_switcher_description_neutral);
        }
        descriptionView.setText(subtitle);

    }

    private void bindPlaceTitle(Child child, String geoLocationName) {
        // An empty place name keeps whatever title was set before; child is dereferenced without a
        // null check, so callers must pass a non-null child.
        if (geoLocationName.isEmpty()) {
            return;
        }

        String name = child.hasName() ? child.name : context.getString(R$string.events_on_boarding_unknown);
        titleView.setText(context.getString(R$string.child_often_was_in, name, geoLocationName));
    }

    private void bindTitle(Child child, String geoLocationName) {
        String name = (child != null && child.hasName()) ? child.name : context.getString(R$string.events_on_boarding_unknown);
        String title = "";

        // E.g. for a child without a name and an empty location the title is child_often_was_here
        // with the unknown label; with a location it is child_often_was_at with both arguments.
        if (geoLocationName.isEmpty()) {
            title = context.getString(R$string.child_often_was_here, name);
        } else {
            title = context.getString(R$string.child_often_was_at, name, geoLocationName);
        }
        titleView.setText(title);
    }

    // The camera is moved only once both the layout and the map are ready.
    private void updateMap() {
        // getItem() is null before the first bind. bind also calls this, so a rebound row moves
        // the camera once the layout and the map are ready.
        EventItem.Block.OftenVisitedPlace event = (EventItem.Block.OftenVisitedPlace) getItem();
        if (layoutReady && mapReady && event != null && mapContainer != null) {
            mapContainer.moveCamera(event.getLatitude(), event.getLongitude(), 16f);
        }

    }

    @Override
    protected void bind(@NotNull EventItem item) {
        EventItem.Block.OftenVisitedPlace event = (EventItem.Block.OftenVisitedPlace) item;

        // The defaults describe a disabled notification, so the button offers turn on with the
        // disabled icon; an enabled event flips text and icon, and the selected state mirrors the
        // flag.
        int textId = R$string.common_turn_on;
        int leftDrawableId = R$drawable.ic_push_disabled;
        if (event.isNotificationEnabled()) {
            textId = R$string.common_turn_off;
            leftDrawableId = R$drawable.ic_push_enabled;
        }
        toggleButton.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0);
        toggleButton.setText(textId);
        toggleButton.setSelected(event.isNotificationEnabled());

        // Toggle state and dividers are refreshed on every bind, even when the tag check below
        // returns early, so they follow changes to an item that keeps the same hash code.
        updateVisibility(event);

        // The tag is the item's hashCode as a string. An equal tag means this row already shows
        // this item, so time, icon, title, listeners and pin are not rebuilt; two items with equal
        // hashCode count as the same row here.
        String tag = "" + item.hashCode();
        if (tag.equals(itemView.getTag())) {
            return;
        }

        itemView.setTag(tag);

        String time = dateFormat.format(event.getTime());
        timeView.setText(time);

        if (!TextUtils.isEmpty(event.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            ImageLoader2.load(event.getIconUrl(), icon, 0, 0);
        } else {
            icon.setVisibility(View.GONE);
        }

        Child child = childProvider.getValue().getChild();
        bindSwitcherDescription(child);

        // Without a place name a placeholder title is shown at once and the address is requested
        // with RxSchedulers.background() and mainThread(). The result is applied only while the
        // row's tag still equals this bind's tag, so a row recycled for another item meanwhile
        // ignores it.
        if (TextUtils.isEmpty(event.getPlaceName())) {
            bindTitle(child, "");

            event.getAddress()
                .J(RxSchedulers.background())
                .z(RxSchedulers.Companion.mainThread())
                .F((value, error) -> {
                    if (tag.equals(itemView.getTag())) {
                        onAddressResolved(child, value, error);
                    }
                });
        } else {
            bindPlaceTitle(child, event.getPlaceName());
        }

        // The listeners capture this bind's event, which is why they are replaced on each full
        // bind.
        toggleButton.setOnClickListener(v -> onToggleNotification(event, v));
        editPlaceView.setOnClickListener(v -> onEditPlace(event, v));

        pinView.setAccuracy(event.getAccuracy());
        pinView.setChild(child);
        // Unlike the title code, this line needs childProvider to return a non-null child, since
        // childId is read directly.
        pinView.setLocationModel(locationProvider.getValue().getLocationModel(child.childId));
        updateMap();
    }
}
