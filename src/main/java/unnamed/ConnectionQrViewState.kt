/*
 * Screen state holding a connection code, a child app name and an optional QR bitmap, made
 * parcelable by hand with a creator exposed as CREATOR so Android can rebuild it.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class ConnectionQrViewState(val code: String, val childAppName: String, val qr: Bitmap? = null) : ParcelableState {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Only the two strings are written, code first, so createFromParcel must read them in that
    // order and a restored state always has qr null.
    dest.writeString(code)
    dest.writeString(childAppName)
  }

  class ConnectionQrViewStateCreator : Parcelable.Creator<ConnectionQrViewState> {
    override fun createFromParcel(source: Parcel): ConnectionQrViewState {
      return ConnectionQrViewState(source.readString()!!, source.readString()!!)
    }

    override fun newArray(size: Int): Array<ConnectionQrViewState?> {
      return arrayOfNulls(size)
    }

  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ConnectionQrViewState> = ConnectionQrViewStateCreator()

  }
}
