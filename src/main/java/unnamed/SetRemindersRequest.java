package unnamed;

/**
 * remindersJson is sent unchanged as one parameter; nothing here parses or checks it.
 */
@ApiMethod(method = "watch.setReminders")
public class SetRemindersRequest extends ApiRequest2<Void> {
	public SetRemindersRequest(String childId, String remindersJson) {
		addPair(new RequestParam("childId", childId));
		addPair(new RequestParam("reminders", remindersJson));
	}
}
