/*
 * Declares what a host of LifecycleCallback objects must supply: its Activity, a way to start an
 * activity for a result, and registration and typed lookup of callbacks by a string tag.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface LifecycleHost {

  Activity getActivity();

  void startActivityForResult(@NonNull Intent intent, int requestCode);

  void registerCallback(@NonNull String tag, @NonNull LifecycleCallback callback);

  <T extends LifecycleCallback> T getCallback(@NonNull String tag, @NonNull Class<T> triggerClass);
}
