/*
 * Parcelable carrying two ints and a byte array. writeToParcel writes them as fields 2, 3 and 4
 * between beginObjectHeader and finishObjectHeader, passing the value the first returns to the
 * second.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ByteBlobParcel extends BaseSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ByteBlobParcel> CREATOR = new ByteBlobParcelCreator();
    public final byte[] bytes;
    public final int intValue;
    public final int secondIntValue;

    public ByteBlobParcel(int intValue, int secondIntValue, byte[] bytes) {
        this.intValue = intValue;
        this.secondIntValue = secondIntValue;
        this.bytes = bytes;
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 2, this.intValue);
        ParcelWriter.writeInt(out, 3, this.secondIntValue);
        ParcelWriter.writeByteArray(out, 4, this.bytes, false);
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
