/*
 * Models payment options as Parcelable types, each writing and reading its own fields by hand.
 * Browser, Sbp and WebPay share one parcel layout: three strings, an entry count, then alternating
 * key and value strings. SavedCard drops the product group and appends a default flag and an
 * optional PaymentMeta behind a presence int. Store writes only two resource ints. Each nested
 * creator reads fields back in exactly the order its writeToParcel wrote them, so the two methods
 * of a type must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Every implementation must also provide a static CREATOR, which Android's parcel machinery looks
 * up when it reads the object back.
 */
interface PaymentOption : Parcelable {

    val name: String
    /**
     * type is a category key: the product group for Browser, Sbp and WebPay, and a fixed string
     * for SavedCard and Store.
     */
    val type: String

    data class Browser(
        override val name: String,
        val iconUrl: String,
        val productGroup: String,
        val paramsForOrder: Map<String, String>
    ) : PaymentOption {

        override val type: String
            get() = productGroup

        override fun describeContents(): Int = 0

        /**
         * The write order is name, iconUrl, productGroup, entry count, then each key followed by
         * its value; BrowserPaymentCreator reads in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(name)
                writeString(iconUrl)
                writeString(productGroup)
                // The count tells the reader how many pairs follow, so a map of two entries writes
                // 2 and then four strings, while an empty map writes only 0.
                writeInt(paramsForOrder.size)
                paramsForOrder.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Browser> = BrowserPaymentCreator()
        }

        class BrowserPaymentCreator : Parcelable.Creator<Browser> {

            // Map entries are taken as read, without null checks.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Browser {
                // A null string at this position in the parcel makes the !! throw
                // NullPointerException.
                val name = source.readString()!!
                val iconUrl = source.readString()!!
                val productGroup = source.readString()!!
                val paramsCount = source.readInt()
                // LinkedHashMap keeps entries in the order they were written; a negative count
                // makes its constructor throw IllegalArgumentException.
                val params = LinkedHashMap<String?, String?>(paramsCount)
                repeat(paramsCount) {
                    // The index argument is evaluated before the assigned value, so the key is
                    // read first, matching the key-then-value write order; a repeated key keeps
                    // only its last value.
                    params[source.readString()] = source.readString()
                }
                return Browser(
                    name,
                    iconUrl,
                    productGroup,
                    params as Map<String, String>
                )
            }

            override fun newArray(size: Int): Array<Browser?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Sbp has the same fields and parcel layout as Browser; its own creator is what makes reading
     * yield an Sbp instead of a Browser.
     */
    data class Sbp(
        override val name: String,
        val iconUrl: String,
        val productGroup: String,
        val paramsForOrder: Map<String, String>
    ) : PaymentOption {

        override val type: String
            get() = productGroup

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(name)
                writeString(iconUrl)
                writeString(productGroup)
                writeInt(paramsForOrder.size)
                paramsForOrder.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Sbp> = SbpPaymentCreator()
        }

        class SbpPaymentCreator : Parcelable.Creator<Sbp> {

            // Map entries are taken as read, without null checks.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): Sbp {
                val name = source.readString()!!
                val iconUrl = source.readString()!!
                val productGroup = source.readString()!!
                val paramsCount = source.readInt()
                val params = LinkedHashMap<String?, String?>(paramsCount)
                repeat(paramsCount) {
                    params[source.readString()] = source.readString()
                }
                return Sbp(
                    name,
                    iconUrl,
                    productGroup,
                    params as Map<String, String>
                )
            }

            override fun newArray(size: Int): Array<Sbp?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * SavedCard carries no product group, and adds a default flag and optional metadata to the
     * name, icon and entries.
     */
    data class SavedCard(
        override val name: String,
        val iconUrl: String,
        val paramsForOrder: Map<String, String>,
        val isDefault: Boolean,
        val meta: PaymentMeta?
    ) : PaymentOption {

        override val type: String
            get() = "saved_card"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(name)
                writeString(iconUrl)
                // Unlike the other options, no productGroup is written, so the entry count follows
                // iconUrl directly.
                writeInt(paramsForOrder.size)
                paramsForOrder.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
                // The flag is stored as an int, 1 for true and 0 for false.
                writeInt(if (isDefault) 1 else 0)
                // A presence int precedes meta: 0 means null and nothing follows, 1 means
                // PaymentMeta's two strings follow inline.
                if (meta == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    // Meta's fields are written inline without a class name, so the reader must
                    // call PaymentMeta.CREATOR directly rather than a generic parcelable read.
                    meta.writeToParcel(dest, flags)
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedCard> = SavedCardPaymentCreator()
        }

        class SavedCardPaymentCreator : Parcelable.Creator<SavedCard> {

            // Map entries are taken as read, without null checks.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): SavedCard {
                val name = source.readString()!!
                val iconUrl = source.readString()!!
                val paramsCount = source.readInt()
                val params = LinkedHashMap<String?, String?>(paramsCount)
                repeat(paramsCount) {
                    params[source.readString()] = source.readString()
                }
                // Any non-zero int counts as true, which covers the 1 written for a default card.
                val isDefault = source.readInt() != 0
                val hasPaymentMeta = source.readInt() != 0
                // Example: a card whose meta is null writes 0, so this reads false and yields null
                // without consuming any more of the parcel.
                val paymentMeta = if (hasPaymentMeta) {
                    PaymentMeta.CREATOR.createFromParcel(source)
                } else {
                    null
                }
                return SavedCard(
                    name,
                    iconUrl,
                    params as Map<String, String>,
                    isDefault,
                    paymentMeta
                )
            }

            override fun newArray(size: Int): Array<SavedCard?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * WebPay mirrors Browser and Sbp field for field, with the same parcel layout.
     */
    data class WebPay(
        override val name: String,
        val iconUrl: String,
        val productGroup: String,
        val paramsForOrder: Map<String, String>
    ) : PaymentOption {

        override val type: String
            get() = productGroup

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(name)
                writeString(iconUrl)
                writeString(productGroup)
                writeInt(paramsForOrder.size)
                paramsForOrder.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<WebPay> = WebPayPaymentCreator()
        }

        class WebPayPaymentCreator : Parcelable.Creator<WebPay> {

            // Map entries are taken as read, without null checks.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): WebPay {
                val name = source.readString()!!
                val iconUrl = source.readString()!!
                val productGroup = source.readString()!!
                val paramsCount = source.readInt()
                val params = LinkedHashMap<String?, String?>(paramsCount)
                repeat(paramsCount) {
                    params[source.readString()] = source.readString()
                }
                return WebPay(
                    name,
                    iconUrl,
                    productGroup,
                    params as Map<String, String>
                )
            }

            override fun newArray(size: Int): Array<WebPay?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Store holds only resource ids; name and type are both the constant "store", so name is never
     * derived from nameResId here.
     */
    data class Store(
        val nameResId: Int,
        val iconResId: Int
    ) : PaymentOption {

        override val type: String
            get() = "store"

        override val name: String
            get() = "store"

        override fun describeContents(): Int = 0

        /**
         * Only the two ints are written, because name and type are constants that need no storage.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(nameResId)
                writeInt(iconResId)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Store> = StorePaymentCreator()
        }

        class StorePaymentCreator : Parcelable.Creator<Store> {

            /**
             * Reads nameResId then iconResId, the order writeToParcel used; swapping the two reads
             * would exchange the ids.
             */
            override fun createFromParcel(source: Parcel): Store {
                val nameResId = source.readInt()
                val iconResId = source.readInt()
                return Store(
                    nameResId,
                    iconResId
                )
            }

            override fun newArray(size: Int): Array<Store?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * PaymentMeta is a plain class, not a data class, so equality is by reference, and a SavedCard
     * with a meta equals another only if both hold the same meta instance. It does not implement
     * PaymentOption, and its private type is separate from PaymentOption.type.
     */
    class PaymentMeta(
        private val type: String,
        val description: String
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Writes type then description, the order in which PaymentMetaCreator passes them back to
         * the constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(type)
                writeString(description)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PaymentMeta> = PaymentMetaCreator()
        }

        class PaymentMetaCreator : Parcelable.Creator<PaymentMeta> {

            override fun createFromParcel(source: Parcel): PaymentMeta {
                // Arguments are evaluated left to right, so the first string read becomes type and
                // the second description; either being null throws NullPointerException.
                return PaymentMeta(
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PaymentMeta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
