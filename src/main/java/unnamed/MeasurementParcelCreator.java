/*
 * Rebuilds d0 objects from a Parcel by reading SafeParcel fields by id until the object's end,
 * then passing the collected values to the d0 constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.d0;
import com.google.android.gms.measurement.internal.y;

public final class MeasurementParcelCreator implements Parcelable.Creator {

    @Override
    final public Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends; the loop reads headers until
        // dataPosition reaches it.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        y yVar = null;
        String str2 = null;
        // Fields absent from the parcel keep these defaults: null strings and object, and 0 for
        // the long.
        long j = 0;
        while (parcel.dataPosition() < i) {
            int t = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(t)) {
                case 2:
                    str = SafeParcelReader.createString(parcel, t);
                    break;
                case 3:
                    yVar = SafeParcelReader.createParcelable(parcel, t, y.CREATOR);
                    break;
                case 4:
                    str2 = SafeParcelReader.createString(parcel, t);
                    break;
                case 5:
                    j = SafeParcelReader.readLong(parcel, t);
                    break;
                default:
                    // Unknown field ids are skipped, so parcels carrying extra fields still parse.
                    SafeParcelReader.skipUnknownField(parcel, t);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new d0(str, yVar, str2, j);
    }

    @Override
    final public Object[] newArray(int i10) {
        return new d0[i10];
    }
}
