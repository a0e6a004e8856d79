/*
 * Sends blog-post feedback and display events to an AnalyticsTracker fetched from Koin, each
 * carrying the event's id under "eventId". setLikeBlogPosts also stores the answer under
 * "like_blog_posts", the key isSetLikeBlogPosts checks.
 */
package org.nordatra.app.analytics;

import java.util.HashMap;

import org.nordatra.analytics.domain.AnalyticsTracker;
import org.nordatra.analytics.domain.model.AnalyticsEvent;
import org.nordatra.app.App;
import org.nordatra.app.newarch.service.events.EventDto;
import org.koin.java.KoinJavaComponent;

public class EventsAnalytics {

    public static void setLikeBlogPosts(boolean like, EventDto eventDto) {
        // Stores 1 for like and 0 for dislike, so a value written here is never -1, the default
        // isSetLikeBlogPosts uses for an absent key.
        App.SP_EDITOR.putInt("like_blog_posts", (like ? 1 : 0)).apply();

        String answer = like ? "yes" : "no";

        HashMap map = new HashMap();
        map.put("answer", answer);
        map.put("eventId", eventDto.getId());
        // The tracker is looked up on every call rather than held in a field.
        AnalyticsTracker analytics = KoinJavaComponent.get(AnalyticsTracker.class);
        analytics.track(new AnalyticsEvent.Map("post_feedback_answer", map, false, false));
    }

    public static void sendBlockPostFeedbackOpen(EventDto eventDto) {
        HashMap map = new HashMap();
        map.put("eventId", eventDto.getId());

        AnalyticsTracker analytics = KoinJavaComponent.get(AnalyticsTracker.class);
        analytics.track(new AnalyticsEvent.Map("post_feedback_ask", map, false, false));
    }

    public static boolean isSetLikeBlogPosts() {
        int flag = App.SP_SETTINGS.getInt("like_blog_posts", -1);
        // True for both 0 and 1, so this tells only whether an answer exists, not which one.
        return flag != -1;
    }

    public static void sendBlogPostShow(int type, EventDto eventDto) {
        HashMap map = new HashMap();
        // The int is boxed to an Integer in the raw map.
        map.put("type", type);
        map.put("eventId", eventDto.getId());

        AnalyticsTracker analytics = KoinJavaComponent.get(AnalyticsTracker.class);
        analytics.track(new AnalyticsEvent.Map("events_block_show", map, false, false));
    }

    public static void sendBlogPosClick(int type, EventDto eventDto) {
        HashMap map = new HashMap();
        map.put("type", type);
        map.put("eventId", eventDto.getId());

        AnalyticsTracker analytics = KoinJavaComponent.get(AnalyticsTracker.class);
        analytics.track(new AnalyticsEvent.Map("events_block_click", map, false, false));
    }
}
