/*
 * Declares callbacks that mirror an Activity's lifecycle: creation with the Activity, its
 * arguments and saved state; inflation that must return a non-null View; start, resume, pause,
 * stop, restart and destroy; low memory; and saving or restoring state.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface MapLifecycleDelegate {
    void onCreate(@NonNull Activity context, @NonNull Bundle args, Bundle savedState);

    @NonNull
    View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedState);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

    void onRestart();

    void onRestoreInstanceState(Bundle bundle);

    void onSaveInstanceState(@NonNull Bundle outBundle);

    void onStart();

    void onStop();
}
