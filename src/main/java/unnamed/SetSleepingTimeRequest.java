package unnamed;

/**
 * Sends childId and timeInterval as parameters. The response has no value, since it is Void.
 */
@ApiMethod(method = "watch.setSleepingTime")
public class SetSleepingTimeRequest extends ApiRequest2<Void> {
    public SetSleepingTimeRequest(String childId, String timeInterval) {
        addPair(new RequestParam("childId", childId));
        addPair(new RequestParam("timeInterval", timeInterval));
    }
}
