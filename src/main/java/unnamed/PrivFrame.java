/*
 * Parcelable ID3 frame with id "PRIV" that carries an owner string and a raw byte payload. Two
 * frames are equal when the owners and the payload bytes match, and the hash is built from the
 * same two values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PrivFrame extends Id3Frame {
    public static final Parcelable.Creator<PrivFrame> CREATOR = new Parcelable.Creator<PrivFrame>() {
        @Override // android.os.Parcelable.Creator
        public PrivFrame createFromParcel(Parcel parcel) {
            return new PrivFrame(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public PrivFrame[] newArray(int i) {
            return new PrivFrame[i];
        }
    };
    public final byte[] data;
    public final String owner;

    PrivFrame(Parcel parcel) {
        super("PRIV");
        this.owner = Util.castNonNull(parcel.readString());
        // Reads owner and then data, the same order writeToParcel writes them, so swapping either
        // side breaks the round trip.
        this.data = Util.castNonNull(parcel.createByteArray());
    }

    public PrivFrame(String owner, byte[] data) {
        super("PRIV");
        this.owner = owner;
        this.data = data;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.owner);
        parcel.writeByteArray(this.data);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PrivFrame.class != obj.getClass()) {
            return false;
        }
        PrivFrame privFrame = (PrivFrame) obj;
        return Util.areEqual(this.owner, privFrame.owner) && Arrays.equals(this.data, privFrame.data);
    }

    @Override // java.lang.Object
    public int hashCode() {
        String str = this.owner;
        // Example: a null owner and a payload hash h give (527 + 0) * 31 + h = 16337 + h.
        return Arrays.hashCode(this.data) + ((527 + (str != null ? str.hashCode() : 0)) * 31);
    }

    @Override // java.lang.Object
    public String toString() {
        // Only the owner is printed, and the payload bytes are left out.
        return this.id + ": owner=" + this.owner;
    }
}
