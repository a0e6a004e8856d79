/*
 * Wraps a Constraints object so it can be written to and rebuilt from a Parcel: writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that order
 * into a Constraints.Builder. The sequence is an int, four booleans, a boolean flag followed by a
 * byte array only when the flag is set, then two longs in milliseconds. Changing the order on one
 * side without the other shifts every later field. CREATOR lets Android rebuild instances through
 * the Parcel constructor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

@SuppressLint("BanParcelableUsage")
public class ParcelableConfig implements Parcelable {

    private final Constraints config;

    public ParcelableConfig(@NonNull Constraints config) {
        this.config = config;
    }

    public ParcelableConfig(@NonNull Parcel parcel) {
        Constraints.Builder builder = new Constraints.Builder();
        builder.c(WorkTypeConverters.d(parcel.readInt()));
        builder.d(ParcelUtils.a(parcel));
        builder.e(ParcelUtils.a(parcel));
        builder.g(ParcelUtils.a(parcel));
        builder.f(ParcelUtils.a(parcel));
        // The flag decides whether a byte array follows; when it is false no array is read,
        // matching the writer that skips it.
        if (ParcelUtils.a(parcel)) {
            byte[] triggersBytes = parcel.createByteArray();
            for (Constraints.ContentUriTrigger trigger : WorkTypeConverters.b(triggersBytes)) {
                // Each decoded trigger is added to the builder one by one, so the rebuilt object
                // holds the same triggers in the decoded order.
                builder.a(trigger.a(), trigger.b());
            }
        }
        // The two longs are read in the order they were written and passed to the builder as
        // milliseconds.
        builder.h(parcel.readLong(), TimeUnit.MILLISECONDS);
        builder.i(parcel.readLong(), TimeUnit.MILLISECONDS);
        config = builder.b();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(WorkTypeConverters.g(config.d()));
        ParcelUtils.b(dest, config.f());
        ParcelUtils.b(dest, config.g());
        ParcelUtils.b(dest, config.i());
        ParcelUtils.b(dest, config.h());
        boolean hasTriggers = config.e();
        ParcelUtils.b(dest, hasTriggers);
        if (hasTriggers) {
            dest.writeByteArray(WorkTypeConverters.i(config.c()));
        }
        dest.writeLong(config.a());
        dest.writeLong(config.b());
    }

    @NonNull
    public Constraints getConfig() { return this.config; }

    public static final Parcelable.Creator<ParcelableConfig> CREATOR = new Parcelable.Creator<ParcelableConfig>() {
        @Override
        public ParcelableConfig createFromParcel(Parcel in) {
            return new ParcelableConfig(in);
        }

        @Override
        public ParcelableConfig[] newArray(int size) {
            return new ParcelableConfig[size];
        }
    };
}
