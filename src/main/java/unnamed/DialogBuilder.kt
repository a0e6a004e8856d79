package unnamed

import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import java.util.regex.Pattern

/**
 * A message dialog: a picture, a title, a subtitle and one button that runs its action. With an
 * input ([setInput]) the button hands the typed text to the input's listener and the dialog stays
 * open until the listener dismisses it.
 */
class DialogBuilder(private val context: Context) {

    private val builder = AlertDialog.Builder(context)
    private var input: EditText? = null
    private var inputListener: InputListener? = null
    private var dialog: AlertDialog? = null
    private var closeListener: (() -> Unit)? = null
    private var inputPattern: Pattern? = null
    private var hasSecondButton = false

    /** Gets the text typed in the input when the button is pressed. */
    interface InputListener {
        fun onInput(input: String, dialogInterface: DialogInterface)
    }

    fun image(image: DialogImage) = apply { image.imageRes?.let { builder.setIcon(it) } }

    fun title(@StringRes title: Int) = apply { builder.setTitle(title) }

    fun subtitle(@StringRes subtitle: Int) = apply { builder.setMessage(subtitle) }

    /** The button; [style] is the design system's button style, which the platform dialog does not take. */
    fun left(@StringRes text: Int, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        apply { builder.setPositiveButton(text) { dialog, which -> onClick(dialog, which) } }

    /** The main button; [style] as in [left]. */
    fun setPrimaryButton(@StringRes text: Int, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        left(text, style, onClick)

    /** The second button, beside the main one; [style] as in [left]. */
    fun setSecondaryButton(@StringRes text: Int, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        apply { hasSecondButton = true; builder.setNegativeButton(text) { dialog, which -> onClick(dialog, which) } }

    fun setImage(image: DialogImage) = image(image)

    fun setTitle(@StringRes title: Int) = title(title)

    fun setMessage(@StringRes message: Int) = subtitle(message)

    fun setTitle(title: CharSequence) = apply { builder.setTitle(title) }

    fun setMessage(message: CharSequence) = apply { builder.setMessage(message) }

    fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

    /** The popup look: the parent may close it with the back key or a tap outside. */
    fun setPopupStyle() = setCancelable(true)

    fun setTitleText(title: CharSequence) = setTitle(title)

    fun setMessageText(message: CharSequence) = setMessage(message)

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) = apply { builder.setOnDismissListener(listener) }

    fun setOnCancelListener(listener: (DialogInterface) -> Unit) = apply { builder.setOnCancelListener(listener) }

    /** A close button that only dismisses the dialog. */
    fun addCloseButton() = apply { builder.setNegativeButton(org.nordatra.app.R.string.dialog_close) { dialog, _ -> dialog.dismiss() } }

    /** The button with its text; [style] as in [left]. */
    fun setPositiveButton(@StringRes text: Int, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        left(text, style, onClick)

    /** A text field with [hint]; [inputType] is added to plain text. */
    fun setInput(hint: String, listener: InputListener, inputType: Int) = apply {
        input = EditText(context).also {
            it.hint = hint
            it.inputType = InputType.TYPE_CLASS_TEXT or inputType
            builder.setView(it)
        }
        inputListener = listener
    }

    /**
     * A text field whose text is checked against [pattern]: the main button is enabled only while it matches, and
     * each matching text goes to [listener]; the button keeps its own action and the dialog stays open.
     */
    fun setInput(hint: String, listener: InputListener, inputType: Int, pattern: Pattern) =
        setInput(hint, listener, inputType).also { inputPattern = pattern }

    /** The button with its text; [style] as in [left]. */
    fun addButton(text: String, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        apply { builder.setPositiveButton(text) { dialog, which -> onClick(dialog, which) } }

    /** The text under the title; none when null. */
    fun setDescription(description: CharSequence?) = apply { builder.setMessage(description) }

    /** The main button with its text; [style] as in [left]. */
    fun setFirstButton(text: String, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        addButton(text, style, onClick)

    /** The second button with its text, beside the main one; [style] as in [left]. */
    fun setSecondButton(text: String, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        apply { hasSecondButton = true; builder.setNegativeButton(text) { dialog, which -> onClick(dialog, which) } }

    /** The design system's row or column of buttons, which the platform dialog lays out itself. */
    fun setButtonsOrientation(orientation: PopupOrientation) = this

    /** The design system's appearing animation, which the platform dialog does not play. */
    fun withAnimation() = this

    /** Makes the dialog, so that it can be set further before [show]. */
    fun build() = apply {
        dialog = builder.create().also { made ->
            val pattern = inputPattern
            if (pattern != null) inputListener?.let { listener ->
                made.setOnShowListener {
                    val button = made.getButton(AlertDialog.BUTTON_POSITIVE).also { it.isEnabled = false }
                    input?.doAfterTextChanged { text ->
                        button.isEnabled = pattern.matcher(text.toString()).matches()
                        if (button.isEnabled) listener.onInput(text.toString(), made)
                    }
                }
            } else inputListener?.let { listener ->
                made.setOnShowListener {
                    made.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        listener.onInput(input?.text?.toString().orEmpty(), made)
                    }
                }
            }
        }
    }

    /** Five stars under the title: a tap hands the stars to [listener] with the dialog. */
    fun withRating(listener: DialogBuilderListener) = apply {
        builder.setView(org.nordatra.tenetds.classic.RatingBar(context).also { bar ->
            bar.setOnRatingBarChangeListener { _, rating, _ -> dialog?.let { listener.onRatingChanged(rating, it) } }
        })
    }

    /** The design system's card buttons, which the platform dialog does not draw. */
    fun withCardButtons(cardButtons: Boolean) = this

    /** A close button (beside a second button, the third): it runs the close listener ([setOnCloseListener]) and dismisses the dialog. */
    fun withCloseButton() = apply {
        val close = DialogInterface.OnClickListener { dialog, _ ->
            closeListener?.invoke()
            dialog.dismiss()
        }
        if (hasSecondButton) builder.setNeutralButton(org.nordatra.app.R.string.dialog_close, close)
        else builder.setNegativeButton(org.nordatra.app.R.string.dialog_close, close)
    }

    fun setOnCloseListener(listener: () -> Unit) = apply { closeListener = listener }

    fun setDismissOnOutsideClick(dismiss: Boolean) = apply { dialog?.setCanceledOnTouchOutside(dismiss) }

    fun show(): AlertDialog = (dialog ?: build().dialog!!).also { it.show() }
}

/** Gets the stars chosen in a rating dialog ([DialogBuilder.withRating]). */
interface DialogBuilderListener {
    fun onRatingChanged(rate: Int, dialogInterface: DialogInterface)
}
