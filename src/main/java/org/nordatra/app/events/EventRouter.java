/*
 * Turns an event string into an action. Web links open in a browser, recognised function events
 * open a function or its activation screen, and popup and subscription events are matched but
 * cause nothing. showScreen tests the cases in a fixed order, and the first match wins. Strings
 * that match no case are ignored.
 */
package org.nordatra.app.events;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.nordatra.app.R;
import org.nordatra.app.events.data.EventTypeFunction;
import org.nordatra.app.functions.Functions;
import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;

public class EventRouter {

    private final static String FUNCTION_PREFIX = "FUNC_";

    public static String HTTP = "http://";
    public static String HTTPS = "https://";

    public static boolean isUrl(String event) {
        return event.startsWith(HTTP) || event.startsWith(HTTPS);
    }

    public static void showScreen(Context context, Child child, String event) {

        // Computed for every event, before the URL check, even though only the function branches
        // use it.
        EventTypeFunction functionType = EventTypeFunction.obtain(event);

        // A URL is opened as a link even if EventTypeFunction would also recognise it.
        if (isUrl(event)) {
            openBrowser(context, event);
        } else if (isPopUp(event)) {
            // popups are not routed to a screen here
        } else if (isSubscription(event)) {
            // subscription events are not routed to a screen here
        } else if (functionType != EventTypeFunction.Undefined) {
            // A known function type passes its key rather than the raw event string, with "event"
            // as the final argument.
            Functions.openFunctionOrShowActivation(context, functionType.getKey(), child, "event");
        } else if (event.startsWith(FUNCTION_PREFIX)) {
            // An unrecognised string starting with FUNC_ is passed on unchanged as the function
            // key.
            Functions.openFunctionOrShowActivation(context, event, child, "event");
        }

    }

    private static void openBrowser(Context context, String url) {
        try {
            // startActivity throws when no activity can handle the view intent, which leads to the
            // fallback below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {

            // A MasterActivity shows its own styled toast, and any other context uses a plain
            // Toast.
            if (context instanceof MasterActivity) {
                ((MasterActivity) context).styleToast(R.string.error_15, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.error_15, Toast.LENGTH_LONG).show();
            }

            // no browser available: leave the link in the clipboard
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService can return null, and in that case the link is simply not copied.
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("link", url);
                clipboard.setPrimaryClip(clip);
            }
        }
    }

    private static boolean isSubscription(String event) {
        // An exact match that ignores case, so "Subscription" matches but "subscriptions" does
        // not.
        return "subscription".equalsIgnoreCase(event);
    }

    private static boolean isPopUp(String event) {
        // Both prefixes are case-sensitive, so "popup_x" matches but "Popup_x" does not.
        return event.startsWith("advertise") || event.startsWith("popup");
    }

}
