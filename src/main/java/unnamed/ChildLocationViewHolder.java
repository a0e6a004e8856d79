/*
 * Fills a list row for a place-visit event: a message naming the child, the place and the stay's
 * length, an optional icon, two dividers, an action button, and a map with a pin over its centre.
 * A layout listener and a map-ready callback each set a flag that updateMapCamera checks. bind
 * also calls updateMapCamera, so whichever of the three comes last moves the camera. Without a
 * zone name, a placeholder message is shown at once and replaced if the asynchronous address load
 * returns non-empty text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.i;

import java.text.Format;
import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

import kotlin.Unit;

import org.nordatra.app.R$id;
import org.nordatra.app.events.EventItem;
import org.nordatra.app.events.EventItem.TimelineEvent;
import org.nordatra.app.events.EventItem.TimelineEvent.PlaceVisitEvent;
import org.nordatra.family.parent.Child;
import org.nordatra.map.view.MapContainer;
import org.nordatra.strings.R$string;
import org.nordatra.app.activityes.childrenList.list.view.ChildrenListPinView;
import org.jetbrains.annotations.NotNull;

public class ChildLocationViewHolder extends BaseItemViewHolder {

    private ImageView icon;
    private Button actionButton;
    private TextView messageView;
    private View dividerTop;
    private View dividerBottom;
    private ChildrenListPinView pinView;
    private MapContainer mapContainer;

    /**
     * Both flags only ever go from false to true, so once a holder's map has been laid out and
     * ready, every later bind moves the camera straight away.
     */
    private boolean mapLaidOut = false;
    private boolean mapReady = false;

    private LazyValue<SelectedChildRepository> childProvider = Injector.inject(SelectedChildRepository.class);
    private LazyValue<ChildLocationsProvider> locationProvider = Injector.inject(ChildLocationsProvider.class);

    public ChildLocationViewHolder(View view, i lifecycle) {
        super(view);
        icon = view.findViewById(R$id.icon);
        actionButton = view.findViewById(R$id.action);
        messageView = view.findViewById(R$id.message1);
        dividerTop = view.findViewById(R$id.dividerVerticalTop);
        dividerBottom = view.findViewById(R$id.dividerVerticalBottom);
        pinView = new ChildrenListPinView(view.getContext());
        mapContainer = view.findViewById(R$id.event_block_type_6_map);
        mapContainer.addOnLayoutChangeListener(this::onMapLayoutChanged);
        mapContainer.initialize(
                lifecycle,
                new ArrayList<>(),
                null,
                false,
                this::onMapReady
        );
        ((ViewGroup) view.findViewById(R$id.map_place)).addView(pinView);
    }

    @NotNull
    private String formatDuration(PlaceVisitEvent item, Child child) {
        long timeStart = item.getStartDate().getTime();
        long timeFinish = item.getEndDate().getTime();
        if (timeFinish > 0 && timeStart > 0) {
            int durationInSeconds = (int) ((timeFinish - timeStart) / 1000);
            try {
                return "<font color='#0085FF'>" + DateTimeUtils.formatDurationShort(durationInSeconds) + "</color>";
            } catch (Exception e) {
                // A formatting failure is logged and also reported as a separate exception
                // carrying the seconds and the child id, and the method then falls through to the
                // empty string.
                ErrorLogger.log(e);
                CrashReporter.report(new UnknownFormatConversionException("could not parse date from string: " + durationInSeconds + ", childId: " + child.childId));
            }
        }
        return "";
    }

    private void updateDividers(TimelineEvent event) {
        dividerTop.setVisibility(event.hasTopDivider() ? View.VISIBLE : View.GONE);
        dividerBottom.setVisibility(event.hasBottomDivider() ? View.VISIBLE : View.GONE);
    }

    private void onMapLayoutChanged(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Places the pin at the centre of the container in pixels, recomputed from the current
        // size after every layout change.
        pinView.setPinX(mapContainer.getWidth() * 0.5f);
        pinView.setPinY(mapContainer.getHeight() * 0.5f);
        mapLaidOut = true;
        updateMapCamera();
    }

    private Unit onMapReady(MapHandle map) {
        mapReady = true;
        updateMapCamera();
        return null;
    }

    private void onLocationLoaded(Child child, PlaceVisitEvent item, String location, Throwable throwable) {
        // The throwable is ignored: on error, or when the address is null or empty, the
        // placeholder message set in bind stays.
        if (location != null && !location.isEmpty()) {
            showWasAtMessage(child, location, item);
        }
    }

    private static void onActionClicked(PlaceVisitEvent item, View view) {
        item.onActionClick();
    }

    private void showWasInMessage(Child child, String zoneName, PlaceVisitEvent item) {
        if (zoneName.isEmpty()) {
            return;
        }

        String durationString = formatDuration(item, child);

        String message;
        Context context = itemView.getContext();
        String childName = child.hasName() ? child.name : context.getString(R$string.events_on_boarding_unknown);
        if (child.isBoy()) {
            message = context.getString(R$string.was_in_male, childName, zoneName);
        } else if (child.isGirl()) {
            message = context.getString(R$string.was_in_female, childName, zoneName);
        } else {
            message = context.getString(R$string.was_in_neutral, childName, zoneName);
        }
        messageView.setText(Html.fromHtml(message + " " + durationString));
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void showWasAtMessage(Child child, String address, PlaceVisitEvent item) {
        String durationString = formatDuration(item, child);

        String message;
        Context context = itemView.getContext();
        // Unlike showWasInMessage, this accepts a null child, falling back to the unknown-name
        // string and the neutral forms.
        String childName = (child != null && child.hasName()) ? child.name : context.getString(R$string.events_on_boarding_unknown);
        // An empty address picks the one-argument 'was here' strings, used as bind's placeholder;
        // otherwise the 'was at' strings take the name and the address.
        if (address.isEmpty()) {
            if (child != null && child.isBoy()) {
                message = context.getString(R$string.was_here_male, childName);
            } else if (child != null && child.isGirl()) {
                message = context.getString(R$string.was_here_female, childName);
            } else {
                message = context.getString(R$string.was_here_neutral, childName);
            }
        } else {
            if (child != null && child.isBoy()) {
                message = context.getString(R$string.was_at_male, childName, address);
            } else if (child != null && child.isGirl()) {
                message = context.getString(R$string.was_at_female, childName, address);
            } else {
                message = context.getString(R$string.was_at_neutral, childName, address);
            }
        }
        messageView.setText(Html.fromHtml(message + " " + durationString));
    }

    // The camera is moved only once the map is both laid out and ready.
    private void updateMapCamera() {
        PlaceVisitEvent item = (PlaceVisitEvent) getItem();
        if (mapLaidOut && mapReady && item != null && mapContainer != null) {
            mapContainer.moveCamera(item.getLatitude(), item.getLongitude(), 16);
        }
    }

    @Override
    protected void bind(@NotNull EventItem event) {
        // Any other EventItem subtype throws ClassCastException here.
        PlaceVisitEvent item = (PlaceVisitEvent) event;

        updateDividers(item);

        if (!TextUtils.isEmpty(item.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(item.getIconUrl(), icon, 0, 0);
        } else {
            icon.setVisibility(View.GONE);
        }

        // Read once per bind and captured by the address callback, so a late result uses the child
        // current at bind time.
        final Child child = childProvider.getValue().getChild();
        if (TextUtils.isEmpty(item.getZoneName())) {
            // Shows the placeholder first; the load chain is given the io and main-thread
            // schedulers, and its final callback passes the address and any error to
            // onLocationLoaded.
            showWasAtMessage(child, "", item);
            item.loadAddress().J(RxSchedulers.io()).z(RxSchedulers.Companion.mainThread()).F((address, throwable) -> onLocationLoaded(child, item, address, throwable));
        } else {
            showWasInMessage(child, item.getZoneName(), item);
        }

        // Setting a new listener on each bind replaces the one from the previous event, so a
        // reused row never fires an old event's action.
        actionButton.setOnClickListener((view) -> onActionClicked(item, view));

        pinView.setAccuracy(item.getAccuracy());
        pinView.setChild(child);
        pinView.setLocationModel(locationProvider.getValue().getLocationModel(child.childId));
        Format timeFormat = DateTimeUtils.getTimeFormat(true);
        pinView.setHint(timeFormat.format(item.getStartDate().getTime()) + " - " + timeFormat.format(item.getEndDate().getTime()));

        // Covers a map already laid out and ready, as on a reused row; otherwise a later callback
        // moves the camera.
        updateMapCamera();
    }
}
