/*
 * Rebuilds a MarkerConfig from a parcel. The first SafeParcelReader call returns the position the
 * loop reads up to. Each pass reads one header and dispatches on the field number taken from it,
 * and numbers with no case go to the default branch. A final call is made against that end
 * position before the result is constructed.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;

public final class LatLngCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.B(parcel);
        LatLng position = null;
        String firstText = null;
        String secondText = null;
        IBinder binder = null;
        // Absent fields keep these defaults: floats 0, booleans false and objects null, except
        // value12 at 0.5 and value14 at 1.0.
        float value6 = 0.0f;
        float value7 = 0.0f;
        float value11 = 0.0f;
        float value13 = 0.0f;
        float value15 = 0.0f;
        boolean flag8 = false;
        boolean flag9 = false;
        boolean flag10 = false;
        float value12 = 0.5f;
        float value14 = 1.0f;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.t(parcel);
            // Field 2 is read as a LatLng through LatLng.CREATOR, 3 and 4 as strings, 5 as a
            // binder, 8 to 10 as booleans, and 6, 7 and 11 to 15 as floats.
            switch (SafeParcelReader.l(header)) {
                case 2:
                    position = SafeParcelReader.e(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    firstText = SafeParcelReader.f(parcel, header);
                    break;
                case 4:
                    secondText = SafeParcelReader.f(parcel, header);
                    break;
                case 5:
                    binder = SafeParcelReader.u(parcel, header);
                    break;
                case 6:
                    value6 = SafeParcelReader.r(parcel, header);
                    break;
                case 7:
                    value7 = SafeParcelReader.r(parcel, header);
                    break;
                case 8:
                    flag8 = SafeParcelReader.m(parcel, header);
                    break;
                case 9:
                    flag9 = SafeParcelReader.m(parcel, header);
                    break;
                case 10:
                    flag10 = SafeParcelReader.m(parcel, header);
                    break;
                case 11:
                    value11 = SafeParcelReader.r(parcel, header);
                    break;
                case 12:
                    value12 = SafeParcelReader.r(parcel, header);
                    break;
                case 13:
                    value13 = SafeParcelReader.r(parcel, header);
                    break;
                case 14:
                    value14 = SafeParcelReader.r(parcel, header);
                    break;
                case 15:
                    value15 = SafeParcelReader.r(parcel, header);
                    break;
                default:
                    SafeParcelReader.A(parcel, header);
                    break;
            }
        }
        SafeParcelReader.k(parcel, end);
        // Constructor arguments follow field number order. Example: a parcel carrying only field 2
        // yields a MarkerConfig with that position, null texts and binder, false flags, value12
        // 0.5, value14 1.0 and the other floats 0.
        return new MarkerConfig(position, firstText, secondText, binder, value6, value7, flag8, flag9, flag10, value11, value12, value13, value14, value15);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of the requested length with every slot null.
        return new MarkerConfig[i];
    }
}
