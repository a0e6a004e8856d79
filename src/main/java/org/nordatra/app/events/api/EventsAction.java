/*
 * API request that reports a user action (click, hide or watch) on event ids to
 * eventfeed.blockaction. The ids are sent comma-joined in the id parameter, and the action is sent
 * as its number. Each static helper sends one id and starts the request on an executor without
 * using the result.
 */
package org.nordatra.app.events.api;

import com.enaza.common.utils.StringUtils;

import org.nordatra.auth.User;
import org.nordatra.network.APIMethod;
import org.nordatra.network.APIRequest;

@APIMethod(apiVersion = "1", method = "eventfeed.blockaction")
public class EventsAction extends APIRequest<Boolean> {

    private static final int ACTION_CLICK = 1;
    private static final int ACTION_HIDE  = 2;
    private static final int ACTION_WATCH = 3;


    public EventsAction(int action, User user, String... ids) {
        super(user.getId());

        // For example, ids "a" and "b" become id=a,b, and action 3 becomes action=3.
        addGETParameter("id", StringUtils.implode(",", ids));
        addGETParameter("action", "" + action);
    }

    @Override
    public Boolean processResponse(Object response) {
        // Only a Boolean true gives true; any other response, including null or a string, gives
        // false.
        return response instanceof Boolean && (boolean) response;
    }

    public static void click(User parent, String eventId) {
        new EventsAction(ACTION_CLICK, parent, eventId)
                .executeOnExecutor();
    }

    public static void hide(User parent, String eventId) {
        new EventsAction(2, parent, eventId)
                .executeOnExecutor();
    }

    public static void watch(User parent, String eventId) {
        new EventsAction(ACTION_WATCH, parent, eventId)
                .executeOnExecutor();
    }

}
