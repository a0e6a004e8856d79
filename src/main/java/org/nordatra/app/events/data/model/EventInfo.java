/*
 * Turns one event JSON object into a flat EventInfo, filling a different set of fields for each
 * blockType, and keeps the source object so toJsonObject can write a list of events back out. The
 * fields id, icon and ts are read for every block type. parseEvent throws on any missing required
 * key, and fromJson turns that into a null result.
 */
package org.nordatra.app.events.data.model;

import java.util.List;

import org.nordatra.app.events.data.EventTypeFunction;
import org.nordatra.app.utils.KotlinUtilsKt;
import org.nordatra.utils.CalendarUtils;
import org.json.JSONObject;

public class EventInfo implements EventBase {

	/**
	 * parseEvent never assigns this, so parsed events keep Undefined unless a caller sets it
	 * afterwards.
	 */
	public EventTypeFunction function = EventTypeFunction.Undefined;

	public int blockType;

	public String id;
	public String name;
	public String icon;
	public String text;
	public String image;
	public String background;
	public String title;
	public String button;
	public String description;
	public String action;
	public String ts;
	public long time;

	public double latitude;
	public double longitude;
	public float accuracy;
	public String zoneName;
	public int period;
	public String tsIn;
	public String tsOut;

	/**
	 * Kept so toJsonObject can emit exactly the object that was parsed instead of rebuilding it
	 * from the fields.
	 */
	public JSONObject originalJson;

	/**
	 * Callers must handle null: for example, a blockType 5 object without "button" makes getString
	 * throw, and that is caught here.
	 */
	public static EventInfo fromJson(JSONObject json) {
		try {
			// optInt gives 0 when the key is absent or not a number, which falls to the default
			// branch where only id, icon and ts are read.
			final int blockType = json.optInt("blockType");
			return parseEvent(json, blockType);
		}
		catch (final Exception exc) {
			KotlinUtilsKt.logErrorToFabric("EventsInfo.fromJson() Error on parse event json: " + json.toString());
			return null;
		}
	}

	private static EventInfo parseEvent(final JSONObject json, final int blockType) throws Exception {

		final EventInfo event = new EventInfo();
		event.originalJson = json;
		event.blockType = blockType;

		event.id = json.getString("id");
		event.icon = json.optString("ico");
		event.ts = json.optString("ts");

		try {
			// An empty or unparsable ts throws here and is swallowed, so the rest of the event
			// still parses.
			event.time = CalendarUtils.getDateFormatServerZ().parse(event.ts).getTime();
		}
		catch (final Exception exc) {
			// time stays 0 when ts is missing or malformed
		}

		switch (blockType) {
		case 6:
			event.latitude = json.getDouble("latitude");
			event.longitude = json.getDouble("longitude");
			event.accuracy = (float)json.getDouble("accuracy");
			event.zoneName = json.optString("zoneName");
			event.period = json.getInt("period");
			event.tsIn = json.getString("tsIn");
			event.tsOut = json.getString("tsOut");
			break;
		case 5:
			event.title = json.getString("title");
			event.text = json.getString("text");
			event.button = json.getString("button");
			event.action = json.getString("action");
			break;
		case 7:
		case 8:
			event.text = json.getString("text");
			event.title = json.getString("title");
			event.image = json.getString("img");
			event.button = json.getString("button");
			event.action = json.getString("action");
			event.description = json.getString("desc");
			break;
		// Block 2 reads desc and then also name; block 1 reads only name.
		case 2:
			event.description = json.getString("desc");
			// falls through: this block also carries a name
		case 1:
			event.name = json.getString("name");
			break;
		case 3:
		case 4:
			event.image = json.getString("img");
			event.text = json.getString("text");
			event.title = json.getString("title");
			event.button = json.getString("button");
			event.action = json.getString("action");
			event.background = json.getString("bg");
			break;
		default:
			break;
		}

		return event;
	}

	/**
	 * Keys are list indexes as strings, and non-EventInfo entries are skipped while still using up
	 * an index, so [EventInfo, EventStatus, EventInfo] gives keys "0" and "2". Any exception stops
	 * the loop, and whatever was put so far is returned.
	 */
	public static String toJsonObject(final List<? extends EventBase> eventsInfo) {

		final JSONObject eventsJson = new JSONObject();

		try {
			for (int i=0;i<eventsInfo.size();i++) {
				final String position = String.valueOf(i);
				final EventBase eventBase = eventsInfo.get(i);
				if (eventBase instanceof EventInfo) {
					final EventInfo event = (EventInfo)eventBase;
					eventsJson.put(position, event.originalJson);
				}
			}
		}
		catch (final Exception exc) {

		}

		final String jsonString = eventsJson.toString();
		return jsonString;
	}

	@Override
	public int getType() {
		return blockType;
	}

	@Override
	public String getId() {
		return id;
	}

}
