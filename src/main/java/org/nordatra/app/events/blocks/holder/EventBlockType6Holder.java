/*
 * Binds one list row for a timed stay of the selected child: a small map centred on the event's
 * coordinates with a pin drawn over it, an optional icon, history dividers, an action button and a
 * sentence saying where the child was and for how long. The camera only moves once three things
 * are true: the map reported ready, a layout pass ran, and an item is bound. Each of those three
 * paths calls updatePosition, so whichever happens last triggers the move. The sentence uses the
 * zone name when there is one; otherwise it shows a placeholder and is redrawn when an address is
 * loaded in the background.
 */
package org.nordatra.app.events.blocks.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.UnknownFormatConversionException;

import kotlin.Lazy;
import kotlin.Unit;

import org.nordatra.R;
import org.nordatra.app.activityes.childrenList.list.view.ChildrenListPinView;
import org.nordatra.app.events.EventVM;
import org.nordatra.app.newarch.abs.LocalSchedulers;
import org.nordatra.app.newarch.view.map.EventsMapContainerView;
import org.nordatra.app.utils.ImageLoaderWrapper;
import org.nordatra.base.utils.CrashUtils;
import org.nordatra.family.parent.Child;
import org.nordatra.family.parent.ChildrenUtils;
import org.nordatra.utils.CalendarUtils;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class EventBlockType6Holder extends EventVH {

    /**
     * The duration text is wrapped in this markup and then passed through Html.fromHtml.
     */
    private static final String COLOR_BLUE_END = "</color>";
    private static final String COLOR_BLUE_START = "<font color='#0085FF'>";
    /**
     * Zoom level passed to moveCameraToPosition.
     */
    private static final int MAP_ZOOM = 16;
    /**
     * The pin is placed at a fraction of the map's size. With 0.5 for both axes, a 400×300 map
     * puts the pin at (200, 150), its centre.
     */
    private static final float PIN_LEFT_PERCENTAGE = 0.5f;
    private static final float PIN_TOP_PERCENTAGE = 0.5f;
    /**
     * Goes between the start and end times in the pin hint.
     */
    private static final String TIME_DIVIDER = " - ";

    private ImageView icon;
    private Button action;
    private TextView message;
    private View verticalDividerTop;
    private View verticalDividerBottom;
    private EventsMapContainerView mapPlace;
    private ChildrenListPinView pinView;

    /**
     * The map listeners set these flags once and never clear them, so a reused holder keeps them
     * true.
     */
    private boolean mapLayoutReady = false;
    private boolean mapReady = false;
    /**
     * Resolved from Koin on the first getValue call.
     */
    private Lazy<ChildrenUtils> childrenUtils = KoinJavaComponent.<ChildrenUtils>inject(ChildrenUtils.class);

    public EventBlockType6Holder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.icon);
        action = itemView.findViewById(ru.gdemoideti.parent.R.id.action);
        message = itemView.findViewById(org.nordatra.app.R.id.message1);
        verticalDividerTop = itemView.findViewById(org.nordatra.app.R.id.dividerVerticalTop);
        verticalDividerBottom = itemView.findViewById(org.nordatra.app.R.id.dividerVerticalBottom);
        // Built in code and added to the map_place container as the constructor's last step, so it
        // draws over the map.
        pinView = new ChildrenListPinView(itemView.getContext());

        mapPlace = itemView.findViewById(org.nordatra.app.R.id.event_block_type_6_map);

        // The listener is a Kotlin function type, which is why it must return Unit.INSTANCE.
        mapPlace.setOnMapReadyListener(base -> {
            mapReady = true;
            updatePosition();

            return Unit.INSTANCE;
        });

        // Runs on every layout change, so the pin stays centred after a resize, not only after the
        // first layout.
        mapPlace.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            pinView.setPinX(mapPlace.getWidth() * PIN_LEFT_PERCENTAGE);
            pinView.setPinY(mapPlace.getHeight() * PIN_TOP_PERCENTAGE);

            mapLayoutReady = true;

            updatePosition();
        });

        // Starts the map with an empty Bundle, so it has no saved state to restore.
        mapPlace.createAndInitialize(new Bundle());

        ((ViewGroup) itemView.findViewById(org.nordatra.app.R.id.map_place)).addView(pinView);
    }

    /**
     * Reads whatever item is bound right now, so a late map or layout callback positions the
     * current event. It does nothing until both flags are set and an item exists.
     */
    private void updatePosition() {
        EventVM.Server.Type6 eventVM = (EventVM.Server.Type6) getItemVM();

        if (mapLayoutReady && mapReady && eventVM != null && mapPlace != null) {
            mapPlace.moveCameraToPosition(eventVM.getLatitude(), eventVM.getLongitude(), MAP_ZOOM);
        }
    }

    /**
     * A divider is shown when its flag is true and removed from layout (GONE) when it is false.
     */
    private void handleHistoryLine(EventVM.Server eventVM) {
        verticalDividerTop.setVisibility(eventVM.getHasTopHistoryLine() ? View.VISIBLE : View.GONE);
        verticalDividerBottom.setVisibility(!eventVM.getHasBottomHistoryLine() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the stay's length as markup, or an empty string when either timestamp is not
     * positive or formatting throws. Example: tsIn 10:00:00 and tsOut 11:30:00 are 5,400,000 ms
     * apart, which gives 5400 seconds, and that value is formatted and wrapped. A formatting
     * failure is logged together with the seconds value and the child's id.
     */
    private String getTimeString(EventVM.Server.Type6 eventVM, Child child) {
        final long timeStart = eventVM.getTsIn().getTime();
        final long timeEnd = eventVM.getTsOut().getTime();
        String result = "";

        if (timeEnd > 0 && timeStart > 0) {
            final int fullTimeSeconds = (int) ((timeEnd - timeStart) / 1000);

            try {
                result = COLOR_BLUE_START + CalendarUtils.getFormattedTimeFull(fullTimeSeconds) + COLOR_BLUE_END;
            } catch (Exception e) {
                Timber.d(e);
                CrashUtils.logException(new UnknownFormatConversionException("could not parse date from string: " + fullTimeSeconds + ", childId: " + child.childId));
            }
        }

        return result;
    }

    /**
     * An empty zone name leaves the message unchanged. The name falls back to the "unknown"
     * string, and the boy, girl or neutral wording is chosen in that order.
     */
    private void setTileForZone(Child child, String zoneName, EventVM.Server.Type6 eventVM) {
        if (zoneName.isEmpty()) {
            return;
        }

        String timeText = getTimeString(eventVM, child);
        Context context = itemView.getContext();
        String name;

        if (child.hasName()) {
            name = child.name;
        } else {
            name = context.getString(org.nordatra.app.R.string.events_on_boarding_unknown);
        }

        final String text;

        if (child.isBoy()) {
            text = context.getString(org.nordatra.app.R.string.was_in_male, name, zoneName);

        } else if (child.isGirl()) {
            text = context.getString(org.nordatra.app.R.string.was_in_female, name, zoneName);

        } else {
            text = context.getString(org.nordatra.app.R.string.was_in_neutral, name, zoneName);
        }

        // fromHtml applies the markup in timeText. When timeText is empty, the sentence just ends
        // with a space.
        message.setText(Html.fromHtml(text + " " + timeText));
    }

    /**
     * A null child gets the "unknown" name and the neutral wording. An empty address selects the
     * "was here" strings, and a non-empty one selects the "was at" strings, which take the
     * address.
     */
    private void setTitleForAddress(Child child, String address, EventVM.Server.Type6 eventVM) {
        String timeText = getTimeString(eventVM, child);
        Context context = itemView.getContext();
        String name;

        if (child != null && child.hasName()) {
            name = child.name;

        } else {
            name = context.getString(org.nordatra.app.R.string.events_on_boarding_unknown);
        }
        String text;

        if (address.isEmpty()) {
            if (child != null && child.isBoy()) {
                text = context.getString(org.nordatra.app.R.string.was_here_male, name);

            } else if (child != null && child.isGirl()) {
                text = context.getString(org.nordatra.app.R.string.was_here_female, name);

            } else {
                text = context.getString(org.nordatra.app.R.string.was_here_neutral, name);
            }

        } else {
            if (child != null && child.isBoy()) {
                text = context.getString(org.nordatra.app.R.string.was_at_male, name, address);

            } else if (child != null && child.isGirl()) {
                text = context.getString(org.nordatra.app.R.string.was_at_female, name, address);

            } else {
                text = context.getString(org.nordatra.app.R.string.was_at_neutral, name, address);
            }
        }

        message.setText(Html.fromHtml(text + " " + timeText));
    }

    @Override
    protected void onBind(EventVM eventVM) {
        // Resumes the map view on each bind until its ready callback has fired.
        if (!mapReady) {
            mapPlace.onResume();
        }

        EventVM.Server.Type6 event = (EventVM.Server.Type6) eventVM;
        handleHistoryLine(event);

        if (!TextUtils.isEmpty(event.getIcon())) {
            icon.setVisibility(View.VISIBLE);
            ImageLoaderWrapper.loadImageInto(event.getIcon(), icon, 0, 0);

        } else {
            icon.setVisibility(View.GONE);
        }

        // The sentence and the pin use the currently selected child, not a child taken from the
        // event.
        Child child = childrenUtils.getValue().getSelectedChild();

        // Without a zone name the title is first shown without an address. It is then redrawn on
        // the main thread when the address arrives, but only if that address is non-empty and the
        // row still shows this event.
        if (TextUtils.isEmpty(event.getZoneName())) {
            setTitleForAddress(child, "", event);

            event.getAddress()
                    .subscribeOn(LocalSchedulers.io())
                    .observeOn(LocalSchedulers.INSTANCE.mainThread())
                    .subscribe((res, error) -> {
                        if (res != null && !res.isEmpty() && getItemVM() == event) {
                            setTitleForAddress(child, res, event);
                        }
                    });

        } else {
            setTileForZone(child, event.getZoneName(), event);
        }

        // Replaced on each bind so the click goes to the event now shown, not to one from an
        // earlier binding.
        action.setOnClickListener(v -> event.onClickPrimaryAction());
        pinView.setAccuracy(event.getAccuracy());
        pinView.setChild(child);

        SimpleDateFormat timeFormat = CalendarUtils.getTimeFormatter_HH_mm(true);

        // The hint shows the start and end times formatted by the same formatter, for example
        // start + " - " + end.
        pinView.setHint(
                timeFormat.format(event.getTsIn().getTime())
                        + TIME_DIVIDER
                        + timeFormat.format(event.getTsOut().getTime())
        );

        // When the map and layout are already ready, as in a reused holder, this call is what
        // moves the camera to the new event.
        updatePosition();
    }
}
