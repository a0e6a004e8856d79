package unnamed;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

/**
 * Used to request consent information for a user.
 */
public interface ConsentRequester {
    /**
     * Requests consent information for a user.
     *
     * @param activity the activity the request is made from
     * @param callback receives the consent result
     */
    void request(
            @RecentlyNonNull final Activity activity,
            @RecentlyNonNull final Callback2 callback);

    /** Receives consent results. */
    interface Callback2 {
        /**
         * Called with a consent result.
         * @param consentResult the consent result
         */
        void onResult(ConsentResult consentResult);
    }
}
