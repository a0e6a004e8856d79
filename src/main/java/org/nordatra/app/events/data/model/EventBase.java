package org.nordatra.app.events.data.model;

/**
 * An entry of a child's event feed: its block type (how the feed draws it) and its id.
 */
public interface EventBase {

    int getType();

    String getId();
}
