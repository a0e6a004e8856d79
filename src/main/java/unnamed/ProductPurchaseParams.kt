/*
 * Parcelable bundle of base purchase parameters, a list of payment options and a price string.
 * writeToParcel and createFromParcel must keep the same order: parameters, option count, each
 * option, then the price.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

class ProductPurchaseParams(val parameters: PurchaseParameters.BaseParameters, val methods: List<PaymentOption>, val productPrice: String) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The parameters are written inline without a class name, so reading must call
    // BaseParameters.CREATOR directly.
    parameters.writeToParcel(dest, flags)
    // The count goes first so the reader knows how many options follow. An empty list writes 0 and
    // reads back empty.
    dest.writeInt(methods.size)
    for (element in methods) {
      dest.writeParcelable(element, flags)
    }

    dest.writeString(productPrice)
  }

  class ProductPurchaseParamsCreator : Parcelable.Creator<ProductPurchaseParams> {
    override fun createFromParcel(source: Parcel): ProductPurchaseParams {
      val params = PurchaseParameters.BaseParameters.CREATOR.createFromParcel(source)
      val methodsSize = source.readInt()
      val methods = ArrayList<PaymentOption?>(methodsSize)
      for (i in 0 until methodsSize) {
        // Each option is read with this class's class loader. readParcelable can return null, so
        // the list is built nullable and cast afterwards.
        methods += source.readParcelable<PaymentOption>(ProductPurchaseParams::class.java.classLoader)
      }

      @Suppress("UNCHECKED_CAST")
      val readMethods = methods as List<PaymentOption>
      return ProductPurchaseParams(params, readMethods, source.readString()!!)
    }


    override fun newArray(size: Int): Array<ProductPurchaseParams?> {
      return arrayOfNulls(size)
    }

  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ProductPurchaseParams> = ProductPurchaseParamsCreator()
  }
}
