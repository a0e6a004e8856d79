/*
 * Holds everything the sharing screen shows (toolbar texts, one action button, a preview and the
 * list of share targets) and turns it into an Android Parcel and back, so the state can be saved
 * and restored. Each parcelable type writes its fields in a fixed order in writeToParcel, and its
 * Parcel constructor or CREATOR reads them back in that same order. Enums travel as their name and
 * come back through valueOf. Preview and image variants go through writeParcelable, which records
 * the concrete class, so reading restores the right subtype.
 */
package org.nordatra.support.sharing.internal.screen

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.nordatra.support.sharing.R.string
import org.nordatra.tenetds.R.drawable
import unnamed.ImmutableList
import unnamed.ParcelableState

/**
 * Only toolbarSubtitle may be null; on restore the other strings are read with a non-null
 * assertion, so a parcel missing them throws.
 */
internal data class SharingState(
    /**
     * Заголовок превью
     */
    val toolbarTitle: String,
    /**
     * Подзаголовок превью
     */
    val toolbarSubtitle: String?,
    val button: SharingButton,
    val preview: SharingPreview,
    val items: ImmutableList<SharingItem>,
) : ParcelableState {
    /**
     * A preview is either a file or a message drawn over an image; the parcel stores which variant
     * it was, so the sealed type is enough when reading.
     */
    internal sealed interface SharingPreview : Parcelable {
        /**
         * Данные, на базе которых строится превью
         *
         * @property fileName Полный путь до файла
         */
        class FilePreview(val fileName: String?) : SharingPreview {
            /**
             * Reads the one string written by writeToParcel; a null fileName is written and read
             * back as null.
             */
            private constructor(parcel: Parcel) : this(parcel.readString())
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(fileName)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<FilePreview> = object :
                    Parcelable.Creator<FilePreview> {
                    override fun createFromParcel(parcel: Parcel): FilePreview {
                        return FilePreview(parcel)
                    }

                    override fun newArray(size: Int): Array<FilePreview?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Данные, на базе которых строится превью
         *
         * @property image Изображение, которое подкладываем как фон
         * @property text Текст, выведенный на изображении в центре
         * @property code Текст, под изображением, выведенный большим строкой
         * @property link Подпись ссылки, выведенная под изображением
         * @property messageWidth Ширина плашки, на которой в центре пользователю выводим сообщение
         * @property spacerNeed Нужно ли отрисовать spacer на последней строке с сообщением
         */
        class MessagePreview(
            val image: ImageSource,
            val text: String,
            val link: String,
            val code: String? = null,
            val messageWidth: PreviewWidth = PreviewWidth.DEFAULT,
            val spacerNeed: Boolean = true,
        ) : SharingPreview {
            /**
             * Reads in exactly the order writeToParcel writes: image, text, link, code, width
             * name, spacer flag. A null text or link, or a width name that is not a PreviewWidth
             * entry, makes the read throw.
             */
            @Suppress("DEPRECATION")
            private constructor(parcel: Parcel) : this(
                parcel.readParcelable<ImageSource>(MessagePreview::class.java.classLoader)!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                PreviewWidth.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                // Image goes through writeParcelable so its class is recorded and the right
                // ImageSource subtype is read back.
                out.writeParcelable(image, flags)
                out.writeString(text)
                out.writeString(link)
                out.writeString(code)
                // The width is stored by name, not by its number, so changing 286 or 220 keeps old
                // parcels readable but renaming an entry does not.
                out.writeString(messageWidth.name)
                // A Boolean is stored as 1 or 0; the reader treats any non-zero value as true.
                out.writeInt(if (spacerNeed) 1 else 0)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<MessagePreview> = object :
                    Parcelable.Creator<MessagePreview> {
                    override fun createFromParcel(parcel: Parcel): MessagePreview {
                        return MessagePreview(parcel)
                    }

                    override fun newArray(size: Int): Array<MessagePreview?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * An image comes either from a file path (which may be null) or from a resource id.
     */
    internal sealed interface ImageSource : Parcelable {
        class ImageFile(val fileName: String?) : ImageSource {
            private constructor(parcel: Parcel) : this(parcel.readString())
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(fileName)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ImageFile> = object :
                    Parcelable.Creator<ImageFile> {
                    override fun createFromParcel(parcel: Parcel): ImageFile {
                        return ImageFile(parcel)
                    }

                    override fun newArray(size: Int): Array<ImageFile?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        class ImageResource(val id: Int) : ImageSource {
            /**
             * The id is a plain Int, so nothing can be null here, unlike ImageFile.
             */
            private constructor(parcel: Parcel) : this(parcel.readInt())
            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(id)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ImageResource> = object :
                    Parcelable.Creator<ImageResource> {
                    override fun createFromParcel(parcel: Parcel): ImageResource {
                        return ImageResource(parcel)
                    }

                    override fun newArray(size: Int): Array<ImageResource?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Each entry has a width value; only the entry name goes into parcels.
     */
    internal enum class PreviewWidth(val width: Int) {
        DEFAULT(286),
        NARROW(220);
    }

    /**
     * Данные кнопки действий
     *
     * @property textRes Текст кнопки
     * @property dialogTextRes Текст диалога после нажатия кнопки
     * @property imageRes Иконка кнопки
     */
    internal enum class SharingButton(
        @DrawableRes val imageRes: Int,
        @StringRes val textRes: Int,
        @StringRes val dialogTextRes: Int,
    ) {
        /**
         * Buttons are restored by name in createFromParcel, so renaming COPY or SAVE breaks
         * reading state saved earlier.
         */
        COPY(
            imageRes = drawable.ic_24_copy,
            textRes = string.sharing_copy,
            dialogTextRes = string.sharing_dialog_copy
        ),
        SAVE(
            imageRes = drawable.ic_24_download,
            textRes = string.sharing_route_button,
            dialogTextRes = string.sharing_dialog_save
        )
    }

    /**
     * Данные одного отображаемого варианта поделиться.
     *
     * @property index Порядок отображения данных
     * @property packageId Идентификатор пакета
     */
    internal class SharingItem(
        val index: Int,
        val packageId: String
    ) : Parcelable {
        /**
         * packageId is asserted non-null on read, matching its non-null type; index is read first
         * because it is written first.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Same order as the private constructor reads: index, then packageId.
            out.writeInt(index)
            out.writeString(packageId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SharingItem> = object :
                Parcelable.Creator<SharingItem> {
                override fun createFromParcel(parcel: Parcel): SharingItem {
                    return SharingItem(parcel)
                }

                override fun newArray(size: Int): Array<SharingItem?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here (title, subtitle, button name, preview, items) must match the read
     * order in CREATOR.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(toolbarTitle)
        out.writeString(toolbarSubtitle)
        out.writeString(button.name)
        out.writeParcelable(preview, flags)
        // The cast only works if the ImmutableList instance also implements Parcelable; if it does
        // not, writing fails with ClassCastException.
        out.writeParcelable(items as Parcelable, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharingState> = object :
            Parcelable.Creator<SharingState> {
            // Suppresses the warning for readParcelable with only a class loader, which is
            // deprecated on newer Android versions.
            @Suppress("DEPRECATION")
            override fun createFromParcel(parcel: Parcel): SharingState {
                // Nested parcelables are read with this class's loader so their classes can be
                // found; a null preview or items fails the non-null assertion.
                return SharingState(
                    toolbarTitle = parcel.readString()!!,
                    toolbarSubtitle = parcel.readString(),
                    button = SharingButton.valueOf(parcel.readString()!!),
                    preview = parcel.readParcelable<SharingPreview>(SharingState::class.java.classLoader)!!,
                    items = parcel.readParcelable<ImmutableList<SharingItem>>(SharingState::class.java.classLoader)!!,
                )
            }

            override fun newArray(size: Int): Array<SharingState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
