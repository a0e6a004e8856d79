package org.nordatra.app.events.data.model;

/** An item of a child's events list: its block type code and its id (EventInfo, EventStatus). */
public interface EventBase {

    int getType();

    String getId();
}
