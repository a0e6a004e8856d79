/*
 * Two Task-returning steps: request a ReviewInfo, then pass it with an Activity to
 * launchReviewFlow.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface ReviewFlowManager {

    @NonNull
    Task<ReviewInfo> requestReviewInfo();

    @NonNull
    Task<Void> launchReviewFlow(
            @NonNull Activity activity, @NonNull ReviewInfo reviewInfo);
}
