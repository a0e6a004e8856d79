/*
 * Requests a page of one child's events from eventfeed.get. The JSON response is parsed into a
 * list ordered by numeric key, stored under the child's id and then returned. A page is chosen by
 * offset plus either an explicit limit or PAGE_SIZE.
 */
package org.nordatra.app.events.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.nordatra.app.events.data.EventStorageManager;
import org.nordatra.app.events.data.model.EventInfo;
import org.nordatra.auth.User;
import org.nordatra.network.APIMethod;
import org.nordatra.network.APIRequest;
import org.json.JSONObject;

import timber.log.Timber;

@APIMethod(apiVersion = "1", method = "eventfeed.get")
public class GetEvents extends APIRequest<List<EventInfo>> {

    private static final int PAGE_SIZE = 10;

    /**
     * Kept so that processResponse can store the parsed events under this child.
     */
    private String childId;

    public GetEvents(User parent, String childId, int offset, int limit) {
        super(parent.getId());

        this.childId = childId;

        addGETParameter("childId", childId);
        addGETParameter("limit", "" + limit);
        addGETParameter("offset", "" + offset);
    }

    /**
     * Same request as the four-argument constructor, but with the limit fixed at PAGE_SIZE (10).
     */
    public GetEvents(User parent, String childId, int offset) {
        super(parent.getId());

        this.childId = childId;

        addGETParameter("childId", childId);
        addGETParameter("limit", "" + PAGE_SIZE);
        addGETParameter("offset", "" + offset);
    }

    @Override
    public List<EventInfo> processResponse(JSONObject object) {
        final ArrayList<EventInfo> events = parseEventsList(object);
        // Called on every parsed response, including an empty list.
        EventStorageManager.save(childId, events);
        return events;
    }

    public static ArrayList<EventInfo> parseEventsList(JSONObject object) {
        Map<String, EventInfo> map = new HashMap();
        ArrayList<EventInfo> resultList = new ArrayList<>();

        // Each top-level key holds one event object. A key whose value fails to parse is logged
        // and skipped, and one that parses to null is dropped.
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                EventInfo eventInfo = EventInfo.fromJson(object.optJSONObject(key));

                if (eventInfo != null) {
                    map.put(key, eventInfo);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // An empty map leaves resultList empty, so the method never returns null.
        if (map.size() > 0) {
            // Ids are sorted as integers, so keys "10", "2" and "1" give the order 1, 2, 10. A
            // non-integer key makes the sort throw NumberFormatException out of this method.
            List<String> eventsIds = new ArrayList<>(map.keySet());

            // keys are numeric positions; order events by them
            Collections.sort(eventsIds, (id1, id2) -> Integer.valueOf(id1).compareTo(Integer.valueOf(id2)));

            for (String eventKey : eventsIds) {
                resultList.add(map.get(eventKey));
            }
        }
        return resultList;
    }
}
