/*
 * Declares the watch.setReminders call, sending childId and the reminders JSON string as GET
 * parameters, with no typed result.
 */
package unnamed;

import org.nordatra.network.APIMethod;
import org.nordatra.network.APIRequest;

@APIMethod(method = "watch.setReminders")
public class SetRemindersRequest extends APIRequest<Void> {
	public SetRemindersRequest(String childId, String remindersJson) {
		super(null);
		addGETParameter("childId", childId);
		addGETParameter("reminders", remindersJson);
	}
}
