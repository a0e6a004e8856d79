/*
 * Reads a typed Parcelable from a Bundle in a way that works across platform versions. On SDK 34
 * and later it delegates to the class-checked getter. Below that, it reads the value untyped and
 * checks the class itself.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public final class BundleCompat {
  /**
   * Returns the Parcelable stored under {@code key} if it is an instance of {@code clazz},
   * otherwise null.
   */
  public static <T> T getParcelableCompat(@NonNull Bundle bundle, String key,
      @NonNull Class<T> clazz) {
    if (Build.VERSION.SDK_INT >= 34) {
      return Api34Impl.getParcelable(bundle, key, clazz);
    }

    Parcelable parcelable = bundle.getParcelable(key);
    // isInstance is false for null, so an absent key and a value of another class both give null.
    return !clazz.isInstance(parcelable) ? null : (T) parcelable;
  }

  /**
   * Groups the typed Bundle getters; the caller shown reaches this class only when SDK_INT is at
   * least 34.
   */
  static class Api34Impl {
    static <T> T getParcelable(@NonNull Bundle bundle, String key, @NonNull Class<T> clazz) {
      return bundle.getParcelable(key, clazz);
    }

    static <T> T[] getParcelableArray(@NonNull Bundle bundle, String key,
        @NonNull Class<T> clazz) {
      return bundle.getParcelableArray(key, clazz);
    }

    static <T> ArrayList<T> getParcelableArrayList(@NonNull Bundle bundle, String key,
        @NonNull Class<? extends T> clazz) {
      return bundle.getParcelableArrayList(key, clazz);
    }

    static <T extends Serializable> T getSerializable(@NonNull Bundle bundle,
        String key, @NonNull Class<T> clazz) {
      return bundle.getSerializable(key, clazz);
    }

    static <T> SparseArray<T> getSparseParcelableArray(@NonNull Bundle bundle,
        String key, @NonNull Class<? extends T> clazz) {
      return bundle.getSparseParcelableArray(key, clazz);
    }
  }
}
