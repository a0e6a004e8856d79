/*
 * Immutable parcelable value holding a type code, enabled and active flags, a count and a limit.
 * All of them are set once in the constructor and read through getters, and CREATOR supplies the
 * reader as a SettingsStateCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SettingsState extends ParcelableBase {
    @NonNull
    public static final Parcelable.Creator<SettingsState> CREATOR = new SettingsStateCreator();

    private final int count;

    private final int limit;

    private final boolean enabled;

    private final boolean active;

    private final int type;

    public SettingsState(int type, boolean enabled, boolean active, int count, int limit) {
        this.type = type;
        this.enabled = enabled;
        this.active = active;
        this.count = count;
        this.limit = limit;
    }

    public int getCount() {
        return this.count;
    }

    public int getLimit() {
        return this.limit;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isActive() {
        return this.active;
    }

    public int getType() {
        return this.type;
    }

    @Override // unnamed.ParcelableBase
    public final void writeToParcel(@NonNull Parcel parcel, int i) {
        // Fields are written as numbered entries between beginObject and finishObject: 1 type, 2
        // enabled, 3 active, 4 count, 5 limit. The position returned by beginObject is handed to
        // finishObject. A reader relies on these numbers, so renumbering changes what each field
        // receives.
        int headerPosition = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, getType());
        ParcelWriter.writeBoolean(parcel, 2, isEnabled());
        ParcelWriter.writeBoolean(parcel, 3, isActive());
        ParcelWriter.writeInt(parcel, 4, getCount());
        ParcelWriter.writeInt(parcel, 5, getLimit());
        ParcelWriter.finishObject(parcel, headerPosition);
    }
}
