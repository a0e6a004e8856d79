/*
 * Requests per-zone app usage statistics for one child and interval and parses the reply into
 * ZoneStatistics. Within each zone, nested objects become AppStatInfo items and the zoneName value
 * becomes the zone's name. Items then get their share of the zone total and are sorted by
 * descending value, and the zone is kept only if it has at least one item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.nordatra.network.APIMethod;
import org.nordatra.network.APIRequest;

import timber.log.Timber;

@APIMethod(method = "app.getStatisticByZone")
public class StatisticByZoneRequest extends APIRequest<ZoneStatistics> {
    public StatisticByZoneRequest(String childId, int interval, boolean grouped) {
        super(null);
        addGETParameter("child", childId);
        addGETParameter("isGrouped", grouped ? "1" : "0");
        addGETParameter("withZoneNames", "1");
        addGETParameter("interval", String.valueOf(interval));
        addGETParameter("withRated", "1");
    }

    private static int compareByValueDescending(AppStatInfo o1, AppStatInfo o2) {
        // Negating the ascending comparison gives descending order; Integer.compare returns only
        // -1, 0 or 1, so the negation cannot overflow.
        return Integer.compare(o1.value, o2.value) * -1;
    }

    @Override
    public ZoneStatistics processResponse(JSONObject json) throws JSONException {
        ZoneStatistics statistics = new ZoneStatistics();
        HashMap<ZoneState, ArrayList<AppStatInfo>> zonesMap = new HashMap<>();
        // getJSONObject makes a missing zones object fail the whole parse, whereas actualTime is
        // optional.
        JSONObject zonesJson = json.getJSONObject("zones");
        String actualTime = json.optString("actualTime");
        Iterator<String> keys = zonesJson.keys();
        while (keys.hasNext()) {
            ArrayList<AppStatInfo> items = new ArrayList<>();
            String zoneKey = keys.next();
            JSONObject zoneJson = zonesJson.optJSONObject(zoneKey);
            if (zoneJson != null) {
                ZoneState zoneState = new ZoneState(zoneKey);
                Iterator<String> zoneKeys = zoneJson.keys();
                float fSum = 0.0f;
                while (zoneKeys.hasNext()) {
                    String key = zoneKeys.next();
                    JSONObject itemJson = zoneJson.optJSONObject(key);
                    // Only object values are parsed as apps; a non-object value is read only when
                    // its key is zoneName, matched ignoring case.
                    if (itemJson != null) {
                        try {
                            AppStatInfo info = AppStatInfo.fromJson(itemJson);
                            fSum += (float) info.value;
                            items.add(info);
                        } catch (Exception e) {
                            // A malformed app entry is reported and dropped, so it counts toward
                            // neither the sum nor the list.
                            CrashReporter.INSTANCE.recordNonFatal(e);
                        }
                    } else if ("zoneName".equalsIgnoreCase(key)) {
                        zoneState.setName(zoneJson.optString(key));
                    }
                }
                for (AppStatInfo item : items) {
                    // Each share is the item's value over the zone sum, so values 30 and 10 give
                    // 0.75 and 0.25; a zero sum yields 0 instead of dividing by zero.
                    item.share = fSum != 0.0f ? ((float) item.value) / fSum : 0.0f;
                }
                try {
                    Collections.sort(items, (o1, o2) -> compareByValueDescending(o1, o2));
                    if (items.size() > 0) {
                        zonesMap.put(zoneState, items);
                    }
                } catch (Exception e) {
                    Timber.e(e);
                    CrashReporter.INSTANCE.recordNonFatal(e);
                }
            }
        }
        statistics.zones = zonesMap;
        statistics.actualTime = actualTime;
        return statistics;
    }
}
