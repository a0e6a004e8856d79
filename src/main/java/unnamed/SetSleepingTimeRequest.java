/*
 * Builds a request for the watch.setSleepingTime API method, sending the child id and the time
 * interval as GET parameters.
 */
package unnamed;

import org.nordatra.network.APIMethod;
import org.nordatra.network.APIRequest;

@APIMethod(method = "watch.setSleepingTime")
public class SetSleepingTimeRequest extends APIRequest<Void> {
    public SetSleepingTimeRequest(String childId, String timeInterval) {
        super(null);
        addGETParameter("childId", childId);
        addGETParameter("timeInterval", timeInterval);
    }
}
