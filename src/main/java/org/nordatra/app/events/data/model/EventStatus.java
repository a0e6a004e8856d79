/*
 * A list entry holding an update status, child id, position and current and previous events,
 * reporting the fixed type 215 and an empty id.
 */
package org.nordatra.app.events.data.model;

public class EventStatus implements EventBase {

    public String childId;
    public int position;
    public String updateStatus;
    public EventBase event;
    public EventBase previousEvent;

    public EventStatus(final String updateStatus) {
        this.updateStatus = updateStatus;
    }

    @Override
    public int getType() {
        return 215;
    }

    @Override
    public String getId() {
        return "";
    }


}
