/*
 * Central registry that maps function id strings to IFunction instances and decides which of them
 * appear in a child's menu and whether one may be opened. A static block fills the functions map
 * and the tariffFunctions list once, and the Koin-resolved collaborators are fetched during that
 * same class initialisation. getFunctionsForChild picks an id array by platform and experiment,
 * then looks up each id in the map. openFunctionOrShowActivation resolves an id and checks
 * availability and payment. It then either runs the function and marks it watched in preferences
 * or shows the paywall. All state is static and shared by every caller.
 */
package org.nordatra.app.functions;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.nordatra.app.App;
import org.nordatra.app.classes.ActivationStarter;
import org.nordatra.app.controllers.PaywallHelper;
import org.nordatra.app.experiments.MenuUiExperiment;
import org.nordatra.app.newarch.domain.stubForWatch.StubForWatchInteractor;
import org.nordatra.billing.domain.BillingInteractor;
import org.nordatra.family.parent.Child;
import org.nordatra.family.parent.WatchWithLicenseChecker;
import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class Functions {

    public static final String FUNC_ZONES = "FUNC_ZONES";
    public static final String FUNC_ZONES_2 = "FUNC_ZONES_2";
    public static final String FUNC_CHAT = "FUNC_CHAT";
    public static final String FUNC_NOISE = "FUNC_NOISE";
    public static final String FUNC_APPS = "FUNC_APPS";
    public static final String FUNC_TASKS = "FUNC_TASKS";
    public static final String FUNC_RECORDS = "FUNC_RECORDS";
    public static final String FUNC_EXACT_ROUTE = "FUNC_EXACT_ROUTE";
    public static final String FUNC_HEARTS = "FUNC_HEARTS";
    public static final String FUNC_WCALL = "FUNC_WCALL";
    public static final String FUNC_WBACKCALL = "FUNC_WBACKCALL";
    public static final String FUNC_HISTORY = "FUNC_HISTORY";

    public static final String FUNC_SETTINGS = "FUNC_SETTINGS";
    public static final String FUNC_WSETTINGS = "FUNC_WSETTINGS";

    public static final String FUNC_EVENTS = "FUNC_EVENTS";

    public static final String FUNC_HIDDEN_PHOTO = "FUNC_HIDDEN_PHOTO";

    /**
     * Menu arrays are ordered id lists; getFunctionsForChild keeps this order when it builds the
     * menu.
     */
    public static final String[] IOS_FUNCTIONS_MENU = {
            FUNC_ZONES,
            FUNC_HEARTS,
            FUNC_NOISE,
            FUNC_SETTINGS,
    };

    /**
     * Unlike the iOS and watch arrays this field is not final, so reassigning it changes the next
     * menu built from it.
     */
    public static String[] ANDROID_FUNCTIONS_MENU = {
            FUNC_ZONES,
            FUNC_CHAT,
            FUNC_NOISE,
            FUNC_APPS,
            FUNC_TASKS,
            FUNC_SETTINGS,
    };

    /**
     * Same as the Android menu but without FUNC_APPS.
     */
    public static String[] ANDROID_CN_FUNCTIONS_MENU = {
            FUNC_ZONES,
            FUNC_CHAT,
            FUNC_NOISE,
            FUNC_TASKS,
            FUNC_SETTINGS,
    };

    public static final String[] WATCH_FUNCTIONS_MENU = {
            FUNC_ZONES,
            FUNC_EXACT_ROUTE,
            FUNC_WCALL,
            FUNC_HIDDEN_PHOTO,
            FUNC_HEARTS,
            FUNC_CHAT,
            FUNC_WSETTINGS,
    };

    public static String[] ANDROID_MENU_UI_EXPERIMENT_FUNCTIONS = {
            FUNC_EVENTS,
            FUNC_ZONES,
            FUNC_CHAT,
            FUNC_NOISE,
            FUNC_APPS,
            FUNC_TASKS,
            FUNC_SETTINGS,
    };

    public static String[] IOS_MENU_UI_EXPERIMENT_FUNCTIONS = {
            FUNC_EVENTS,
            FUNC_ZONES,
            FUNC_CHAT,
            FUNC_NOISE,
            FUNC_SETTINGS,
    };

    /**
     * Keyed by function id. Looking up an id that the static block did not register yields null:
     * getFunctionsForChild adds that null to the menu, and openFunctionOrShowActivation treats it
     * as nothing to open.
     */
    public static HashMap<String, IFunction> functions = new HashMap<>();
    public static ArrayList<String> tariffFunctions = new ArrayList<>();

    public static LiveFunction LIVE_FUNCTION = new LiveFunction();
    /**
     * This same instance is registered under FUNC_CHAT, which lets getFunctionsForChild remove
     * chat from a built menu by passing this object.
     */
    public static ChatFunction CHAT_FUNCTION = new ChatFunction();

    /**
     * These are resolved eagerly with get at class initialisation. Koin must therefore hold these
     * definitions before Functions is first touched, unlike the lazy inject fields in the function
     * classes.
     */
    static StubForWatchInteractor stubForWatchInteractor = KoinJavaComponent.get(StubForWatchInteractor.class);
    static WatchWithLicenseChecker watchWithLicenseChecker = KoinJavaComponent.get(WatchWithLicenseChecker.class);
    static MenuUiExperiment menuUiExperiment = KoinJavaComponent.get(MenuUiExperiment.class);


    static {
        // The literal key has the same value as FUNC_APPS.
        functions.put("FUNC_APPS", new AppStatFunction());
        functions.put(FUNC_CHAT, CHAT_FUNCTION);
        functions.put(FUNC_HIDDEN_PHOTO, new HiddenPhotoFunction());
        functions.put(FUNC_SETTINGS, new SettingsFunction());
        functions.put(FUNC_HEARTS, new HeartsFunction());
        functions.put(FUNC_WSETTINGS, new WSettingsFunction());
        functions.put(FUNC_ZONES, new ZonesFunction());
        functions.put(FUNC_ZONES_2, new ZonesFunction2());
        functions.put(FUNC_WCALL, new WCallFunction());
        functions.put(FUNC_EXACT_ROUTE, new ExactRouteFunction());
        functions.put(FUNC_NOISE, new NoiseFunction());
        functions.put(FUNC_TASKS, new ChildTasksFunction());
        functions.put(FUNC_EVENTS, new EventsFunction());
        // FUNC_RECORDS gets its own LiveFunction instance, separate from LIVE_FUNCTION.
        functions.put(FUNC_RECORDS, new LiveFunction());
        functions.put(FUNC_WBACKCALL, new WBackCallFunction());
        functions.put(FUNC_HISTORY, new HistoryFunction());

        tariffFunctions.add(FUNC_ZONES);
        tariffFunctions.add(FUNC_NOISE);
        tariffFunctions.add(FUNC_APPS);
        tariffFunctions.add(FUNC_RECORDS);
        tariffFunctions.add(FUNC_HISTORY);
    }

    public static List<IFunction> getFunctionsForChild(Child child, boolean soundEnabled) {
        boolean android = child.isAndroid();
        boolean ios = child.isIOS();
        boolean watch = child.isWatch();

        final String[] functionsArray;
        // Experiment arrays take precedence over the plain platform arrays. A child reporting both
        // Android and iOS gets the iOS array under the experiment but the Android array without
        // it, because the two branch orders differ.
        if (ios && menuUiExperiment.isActive()) {
            functionsArray = IOS_MENU_UI_EXPERIMENT_FUNCTIONS;
        } else if (android && menuUiExperiment.isActive()) {
            functionsArray = ANDROID_MENU_UI_EXPERIMENT_FUNCTIONS;
        } else if (android) {
            functionsArray = ANDROID_FUNCTIONS_MENU;
        } else if (ios) {
            functionsArray = IOS_FUNCTIONS_MENU;
        } else if (watch) {
            // Watch ids come from StubForWatchInteractor, not from WATCH_FUNCTIONS_MENU. A child
            // that is none of the three kinds gets an empty array and so an empty menu.
            functionsArray = stubForWatchInteractor.getMenuFunctionsStubsForWatchChild();
        } else functionsArray = new String[0];

        ArrayList<IFunction> _functions = new ArrayList<>(functionsArray.length);
        for (final String func : functionsArray) {
            _functions.add(functions.get(func));
        }
        // Chat is dropped only when sound is off and the experiment is inactive. remove with an
        // object argument deletes the first matching element, so with sound off the plain
        // six-entry Android menu comes back with five entries.
        if (!soundEnabled && !(menuUiExperiment.isActive())) {
            _functions.remove(CHAT_FUNCTION);
        }
        return _functions;
    }


    private static void setFunctionWatched(String funcId) {
        // Stores true under the id plus "_watched", for example FUNC_NOISE_watched.
        App.SP_EDITOR.putBoolean(funcId + "_watched", true).apply();
    }

    private static void openFunction(final IFunction function, final Context activity, final Child child, final String analyticsRef) {
        // The function is marked watched only after showFunction returns without throwing.
        final Runnable startFunction = () -> {
            function.showFunction(activity, child, analyticsRef);
            setFunctionWatched(function.getFunctionId());
        };

        startFunction.run();
    }

    public static void openFunctionOrShowActivation(Context context, final String functionId, final Child child, final String analyticsRef) {
        IFunction function = functions.get(functionId);
        // Unknown ids are ignored without any message.
        if (function == null) return;

        // When the function is not available for the child, nothing is shown at all, neither the
        // function nor the paywall.
        if (function.isAvailableForChild(child)) {

            if (checkPaymentForFunction(function, child)) {
                openFunction(function, context, child, analyticsRef);
            } else {
                PaywallHelper.showScreen(context, child, functionId);
            }
        }
    }

    private static boolean checkPaymentForFunction(final IFunction function, final Child child) {
        // The order matters. Functions that are free without activation skip the other lookups
        // entirely. Next, a watch that passes the license check is let through, and only after
        // that is the billing state consulted.
        if (function.isAvailableWithoutActivation()) return true;

        if (watchWithLicenseChecker.check(child)) {
            return true;
        } else {
            // BillingInteractor is fetched from Koin on every call that reaches this point rather
            // than kept in a static field.
            BillingInteractor billingInteractor = KoinJavaComponent.get(BillingInteractor.class);
            return billingInteractor.get().isAppActive();
        }
    }

    public static void openActivationStarter(Context context, Child child, String functionId) {
        try {
            // The context must implement ActivationStarter; a failed cast or any exception from
            // startActivation is only logged.
            ActivationStarter activationStarter = (ActivationStarter) context;
            activationStarter.startActivation(child, functionId);
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
