/*
 * Binds one list row for an often-visited place: a map centred on its coordinates with a pin
 * overlay taken from the layout, a title, a gendered description, a time, and buttons to toggle
 * notifications and to edit the place. The toggle button and dividers refresh on every bind. The
 * rest of the binding is skipped when the view's tag already holds this event's hashCode string.
 * Camera positioning waits on the same three conditions (map ready, layout done, item bound), each
 * of which calls updatePosition. The edit button builds a safe-area model from the event and opens
 * an editing screen through the navigation helper.
 */
package org.nordatra.app.events.blocks.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import kotlin.Lazy;
import kotlin.Unit;

import org.nordatra.R;
import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.events.EventVM;
import org.nordatra.app.newarch.abs.LocalSchedulers;
import org.nordatra.app.newarch.domain.model.SafeAreaModel;
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArgs;
import org.nordatra.places.old.safeareas.create.CreateSafeAreaArguments;
import org.nordatra.app.newarch.view.map.ChildPinMapOverlayView;
import org.nordatra.app.newarch.view.map.EventsMapContainerView;
import org.nordatra.app.utils.ImageLoaderWrapper;
import org.nordatra.base.navigation.BackwardCompatibilityUtils;
import org.nordatra.family.parent.Child;
import org.nordatra.family.parent.ChildrenUtils;
import org.nordatra.utils.CalendarUtils;
import org.koin.java.KoinJavaComponent;

public class EventBlockType9Holder extends EventVH {

    private static final int MAP_ZOOM = 16;
    private static final float PIN_LEFT_PERCENTAGE = 0.5f;
    private static final float PIN_TOP_PERCENTAGE = 0.5f;

    private ImageView icon;
    private TextView title;
    private TextView descriptionView;
    private TextView timeView;
    private Context context;
    private Button toogleNotificationBtn;
    private View editPlaceBtn;
    /**
     * One formatter per holder; getTimeFormatter_HH_mm is called with true.
     */
    private SimpleDateFormat timeFormatter = CalendarUtils.getTimeFormatter_HH_mm(true);
    /**
     * Used only when the edit button is clicked, to read the selected child's id.
     */
    private Lazy<ChildrenUtils> childrenUtils = KoinJavaComponent.<ChildrenUtils>inject(ChildrenUtils.class);
    private Lazy<AnalyticsTracker> analyticsTracker = KoinJavaComponent.<AnalyticsTracker>inject(AnalyticsTracker.class);
    /**
     * A second lazy of the same type; this one supplies the selected child during binding.
     */
    private Lazy<ChildrenUtils> childUtilsLazy = KoinJavaComponent.<ChildrenUtils>inject(ChildrenUtils.class);

    private View verticalDividerTop;
    private View verticalDividerBottom;
    private EventsMapContainerView mapPlace;
    private ChildPinMapOverlayView pinView;

    private boolean mapLayoutReady = false;
    private boolean mapReady = false;

    public EventBlockType9Holder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(org.nordatra.app.R.id.block_type_9_title);
        descriptionView = itemView.findViewById(org.nordatra.app.R.id.type_9_switch_notification_description);
        timeView = itemView.findViewById(org.nordatra.app.R.id.block_type_9_time);
        toogleNotificationBtn = itemView.findViewById(org.nordatra.app.R.id.block_type_9_toggle_notification);
        editPlaceBtn = itemView.findViewById(org.nordatra.app.R.id.block_type_9_edit_place);

        verticalDividerTop = itemView.findViewById(org.nordatra.app.R.id.dividerVerticalTop);
        verticalDividerBottom = itemView.findViewById(org.nordatra.app.R.id.dividerVerticalBottom);
        mapPlace = itemView.findViewById(org.nordatra.app.R.id.event_block_type_9_map);
        // Taken from the inflated layout rather than created in code, so the constructor does not
        // add it to any container.
        pinView = itemView.findViewById(org.nordatra.app.R.id.event_block_type_9_pin_view);

        mapPlace.setOnMapReadyListener(base -> {
            mapReady = true;
            updatePosition();

            return Unit.INSTANCE;
        });

        // Re-centres the pin on each layout change: half the map's width and half its height.
        mapPlace.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            pinView.setPinX(mapPlace.getWidth() * PIN_LEFT_PERCENTAGE);
            pinView.setPinY(mapPlace.getHeight() * PIN_TOP_PERCENTAGE);

            mapLayoutReady = true;

            updatePosition();
        });

        mapPlace.createAndInitialize(new Bundle());
    }

    /**
     * Reads the currently bound item, so a map or layout callback that arrives late still
     * positions the right event.
     */
    private void updatePosition() {
        EventVM.Server.Type9 eventVM = (EventVM.Server.Type9) getItemVM();

        if (mapLayoutReady && mapReady && eventVM != null && mapPlace != null) {
            mapPlace.moveCameraToPosition(eventVM.getLatitude(), eventVM.getLongitude(), MAP_ZOOM);
        }
    }

    private void handleHistoryLine(EventVM.Server eventVM) {
        verticalDividerTop.setVisibility(eventVM.getHasTopHistoryLine() ? View.VISIBLE : View.GONE);
        verticalDividerBottom.setVisibility(!eventVM.getHasBottomHistoryLine() ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty zone name leaves the title as it was. The wording is the same for every gender and
     * does not include a time.
     */
    private void setTileForZone(Child child, String zoneName) {
        if (zoneName.isEmpty()) return;
        String name = child.hasName() ? child.name : context.getString(org.nordatra.app.R.string.events_on_boarding_unknown);
        title.setText(context.getString(org.nordatra.app.R.string.child_often_was_in, name, zoneName));
    }

    /**
     * A null child or a child with no name gets the "unknown" string. An empty address selects the
     * "was here" text, and anything else selects the text that includes the address.
     */
    private void setTitleForAddress(Child child, String address) {
        String name = (child != null && child.hasName()) ? child.name : context.getString(org.nordatra.app.R.string.events_on_boarding_unknown);
        String text = address.isEmpty() ?
                context.getString(org.nordatra.app.R.string.child_often_was_here, name) :
                context.getString(org.nordatra.app.R.string.child_often_was_at, name, address);
        title.setText(text);
    }

    /**
     * The wording is chosen in the order boy, girl, then neutral; a null child falls through to
     * neutral.
     */
    private void setTextForDescription(Child child) {
        final String text;

        if (child != null && child.isBoy()) {
            text = context.getString(org.nordatra.app.R.string.events_often_visited_place_switcher_description_male);

        } else if (child != null && child.isGirl()) {
            text = context.getString(org.nordatra.app.R.string.events_often_visited_place_switcher_description_female);

        } else {
            text = context.getString(org.nordatra.app.R.string.events_often_visited_place_switcher_description_neutral);
        }
        descriptionView.setText(text);
    }

    @Override
    protected void onBind(EventVM eventVM) {
        if (!mapReady) {
            mapPlace.onResume();
        }

        EventVM.Server.Type9 type9Entity = (EventVM.Server.Type9) eventVM;

        int textResource;
        int drawableResource;

        // When notifications are on, the button offers to turn them off and shows the enabled
        // icon; when off, the reverse. The selected state follows the same flag.
        if (type9Entity.isNotificationTurnedOn()) {
            textResource = org.nordatra.app.R.string.common_turn_off;
            drawableResource = org.nordatra.app.R.drawable.ic_push_enabled;

        } else {
            textResource = org.nordatra.app.R.string.common_turn_on;
            drawableResource = org.nordatra.app.R.drawable.ic_push_disabled;
        }
        toogleNotificationBtn.setCompoundDrawablesWithIntrinsicBounds(drawableResource, 0, 0, 0);
        toogleNotificationBtn.setText(textResource);
        toogleNotificationBtn.setSelected(type9Entity.isNotificationTurnedOn());
        handleHistoryLine(type9Entity);
        // Skip the rest of the binding when this view already shows the same event
        String tag = "" + eventVM.hashCode();
        if (tag.equals(itemView.getTag())) return;
        itemView.setTag(tag);

        // Formats the event's single time value with the holder's formatter.
        String time = timeFormatter.format(type9Entity.getTime());
        timeView.setText(time);

        if (!TextUtils.isEmpty(type9Entity.getIcon())) {
            icon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImageInto(type9Entity.getIcon(), icon, 0, 0);
        } else {
            icon.setVisibility(View.GONE);
        }

        Child child = childUtilsLazy.getValue().getSelectedChild();
        setTextForDescription(child);

        // Without a zone name a title without an address is shown at once. It is replaced on the
        // main thread only if the address that arrives is non-empty and the row still shows this
        // event.
        if (TextUtils.isEmpty(type9Entity.getZoneName())) {
            setTitleForAddress(child, "");

            type9Entity.getAddress()
                    .subscribeOn(LocalSchedulers.io())
                    .observeOn(LocalSchedulers.INSTANCE.mainThread())
                    .subscribe((res, error) -> {
                        // The tag comparison is what ties this late result to the binding that
                        // started it.
                        if (res != null && !res.isEmpty() && tag.equals(itemView.getTag())) {
                            setTitleForAddress(child, res);
                        }
                    });

        } else {
            setTileForZone(child, type9Entity.getZoneName());
        }

        // Passes the entity to the function supplied with the event.
        toogleNotificationBtn.setOnClickListener(v -> {
            type9Entity.getOnClickNotification().invoke(type9Entity);
        });


        // Built when clicked, from the event's zone id, coordinates, accuracy (used as the
        // radius), zone name and notification flag, plus the selected child's id. The model is
        // wrapped in Update arguments with true, an analytics event is tracked, and then the
        // screen is shown.
        editPlaceBtn.setOnClickListener(v -> {
            long zoneId = type9Entity.getZoneId();
            String selectedChildId = childrenUtils.getValue().getSelectedChildId();
            double latitude = type9Entity.getLatitude();
            double longitude = type9Entity.getLongitude();
            int radius = type9Entity.getAccuracy();
            String title = type9Entity.getZoneName();
            boolean notificationTurnedOn = type9Entity.isNotificationTurnedOn();

            SafeAreaModel model = new SafeAreaModel(zoneId, selectedChildId, latitude, longitude, radius, title, "", notificationTurnedOn, 2, null, null, 0);
            CreateSafeAreaArgs.Update arg = new CreateSafeAreaArgs.Update(model, true);
            analyticsTracker.getValue().track(new AnalyticsEvent.String("generated_places_feed", "edit", true, false));
            BackwardCompatibilityUtils.INSTANCE.showScreen(context, 15, new CreateSafeAreaArguments(arg));
        });


        // The pin gets the event's accuracy and the selected child only on a fresh bind, because a
        // matching tag returns before this point.
        pinView.setAccuracy(type9Entity.getAccuracy());
        pinView.setChild(child);

        // For a reused holder whose map is already ready, this is the call that moves the camera.
        updatePosition();
    }

}
