/*
 * Rebuilds a ConfigParcel from a parcel written in SafeParcelable format. It reads the object
 * header to find the end position, then reads field headers until that end and dispatches on field
 * id: 1 is a string, 4 is a binder, and 2, 3, 5 and 6 are booleans. Unknown ids are skipped, and
 * absent fields keep null or false. ensureAtEnd confirms that reading stopped exactly at the
 * object boundary.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // Parcel uses this to allocate typed arrays of ConfigParcel.
        return new ConfigParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        IBinder iBinder = null;
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag5 = false;
        boolean flag6 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    flag2 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    flag3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    iBinder = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 5:
                    flag5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    flag6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments are passed in field-id order, 1 through 6.
        return new ConfigParcel(str, flag2, flag3, iBinder, flag5, flag6);
    }
}
