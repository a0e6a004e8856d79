/*
 * Static facade that forwards support-chat calls to one ISupport chosen on first use: a class
 * loaded by name, or a do-nothing stub when loading fails. The open methods put the screen label
 * into the extras under ATR_SCREEN before forwarding. The support-message flag is kept apart, in
 * the app's shared preferences, and never reaches the implementation.
 */
package org.nordatra.app.support;

import android.os.Bundle;

import org.nordatra.app.App;

import timber.log.Timber;

public class Support {

    static ISupport IMPL;

    public static final String INTERCOM_PHONE_NO_CHILDREN = "phone_no_children";
    public static final String ATR_SCREEN = "screen_name";
    public static final String ATR_HAS_LIVE_MINUTES = "has live minutes";
    public static final String ATR_HAS_SUBSCRIPTION = "has subscription";
    public static final String ATR_BOT_ID = "custombot_id";

    /**
     * IMPL is set to the stub before the reflective load, so if the load throws, the stub stays
     * and is reused; later calls do not retry the load.
     */
    private static ISupport instance() {
        if (IMPL == null){
            IMPL = new SupportProviderStub();
            // the real implementation is loaded by name when it is present in the build
            try {
                IMPL = (ISupport) Class.forName("org.nordatra.app.support.SupportIMPL").newInstance();
            } catch (ClassNotFoundException e) {
                Timber.e(e);
            } catch (IllegalAccessException e) {
                Timber.e(e);
            } catch (InstantiationException e) {
                Timber.e(e);
            }
        }
        return IMPL;
    }

    public static void openIntercomChat(Bundle extras, String screenLabel){
        // A null extras gets a fresh Bundle so the screen label always has somewhere to go; a
        // non-null Bundle from the caller is modified in place.
        if (extras == null){
            extras = new Bundle();
        }
        extras.putString(ATR_SCREEN, screenLabel);
        // No default messages are passed here, so the implementation sees an empty varargs array.
        instance().openIntercomChat(extras);
    }

    public static void openIntercomChat(Bundle extras, String screenLabel, String... summary){
        if (extras == null){
            extras = new Bundle();
        }
        extras.putString(ATR_SCREEN, screenLabel);
        instance().openIntercomChat(extras, summary);
    }

    public static void setHasNotReadMessages(boolean hasNotReadMessages){
        instance().setHasNotReadMessages(hasNotReadMessages);
    }

    public static boolean isSupportChatAvailable(){
        return instance().isSupportChatAvailable();
    }

    public static void setHasSupportChatMessage(boolean hasMessage) {
        App.SP_EDITOR.putBoolean("hasSupportMsg", hasMessage).apply();
    }

    public static boolean hasSupportChatMessage() {
        return App.SP_SETTINGS.getBoolean("hasSupportMsg", false);
    }

    static class SupportProviderStub implements ISupport {

        @Override
        public boolean isSupportChatAvailable() {
            return false;
        }

        @Override
        public void openIntercomChat(Bundle extras, String... defMessages) {
        }

        @Override
        public void setHasNotReadMessages(boolean hasNotReadMessages) {
        }
    }

}
