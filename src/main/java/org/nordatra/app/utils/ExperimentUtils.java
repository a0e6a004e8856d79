/*
 * Calls five experiment setters on the Koin-injected Preferences, which is resolved lazily on
 * first use; initForNewUsers is the only entry point.
 */
package org.nordatra.app.utils;

import kotlin.Lazy;

import org.nordatra.app.newarch.service.Preferences;
import org.koin.java.KoinJavaComponent;

public class ExperimentUtils {

    private static Lazy<Preferences> preferences = KoinJavaComponent.inject(Preferences.class);

    public static void initForNewUsers() {
        preferences.getValue().setMegafonPopupExp();
        preferences.getValue().setWatchTrialPopupExp();
        preferences.getValue().setPromoBannersExp();
        preferences.getValue().setLiveMinutesExp();
        preferences.getValue().setWelcomeMinutesExp();
    }

}
