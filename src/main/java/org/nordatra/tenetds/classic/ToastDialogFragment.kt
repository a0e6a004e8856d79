package org.nordatra.tenetds.classic

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import unnamed.AppTheme
import unnamed.ToastComponents
import unnamed.ToastStyle
import unnamed.ToastType

/**
 * Fragment для отображения тоста через DialogFragment.
 *
 * Касание вне тоста не закрывает диалог (dialog.setCanceledOnTouchOutside(false)).
 *
 * @property message текст сообщения.
 * @property style стиль тоста.
 * @property iconRes id иконки, либо null для иконки стиля.
 * @property subtitle вторая строка текста, либо null.
 * @property kind тип тоста.
 * @property timeout время показа.
 * @property onDismiss callback, вызываемый при скрытии тоста.
 */
class ToastDialogFragment : DialogFragment() {

    /**
     * Read during composition; if not assigned before the view is composed, access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var message: String
    private lateinit var style: ToastStyle
    private var iconRes: Int? = null
    private var subtitle: String? = null
    private var kind: ToastType? = null
    private var timeout: Long = 0L
    private lateinit var onDismiss: () -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            /* style = */ DialogFragment.STYLE_NO_FRAME,
            /* theme = */ android.R.style.Theme,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): ComposeView {
        // A transparent window background leaves only the composed toast visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)

        return ComposeView(requireContext()).apply {
            // Children may draw outside the view bounds without being cut off.
            clipToPadding = false
            clipChildren = false
        }
    }

    /**
     * Any pause of the host, such as leaving the screen, reports the toast as dismissed and closes
     * the dialog, so it never survives into the next resume.
     */
    override fun onPause() {
        super.onPause()
        onDismiss()
        dismiss()
    }

    override fun onStart() {
        super.onStart()

        val window = dialog?.window ?: return

        // Окно без затемнения и фокуса, касания вне тоста проходят дальше
        with(window) {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            )

            setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            )

            setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.attributes?.let {
            it.gravity = Gravity.TOP
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back is what makes the window apply them: pinned to the
            // top, full width, as tall as the toast.
            dialog?.window?.attributes = it
        }

        (view as ComposeView).setContent {
            composeRoot(this)
        }
    }

    @Composable
    private fun composeRoot(fragment: ToastDialogFragment) = AppTheme.Content { composeToast(fragment) }

    /**
     * Close and swipe are off, so the toast leaves only through its own timeout callback or
     * through onPause.
     */
    @Composable
    private fun composeToast(fragment: ToastDialogFragment) = ToastComponents.Toast(
        message = fragment.message,
        style = fragment.style,
        icon = fragment.iconRes ?: fragment.style.defaultIcon(),
        subtitle = fragment.subtitle,
        kind = fragment.kind,
        isClosable = false,
        timeout = fragment.timeout,
        isSwipeable = false,
        onDismiss = { onToastDismiss(fragment) },
    )

    /**
     * The callback runs from onPause as the dialog is removed, so it is reported once.
     */
    private fun onToastDismiss(fragment: ToastDialogFragment) {
        fragment.dismiss()
    }

    companion object {

        /**
         * Fills the toast's fields and shows it; they are not saved, and onPause closes the toast.
         */
        fun show(
            fragmentManager: FragmentManager,
            message: String,
            style: ToastStyle,
            iconRes: Int? = null,
            subtitle: String? = null,
            kind: ToastType? = null,
            timeout: Long = 0L,
            tag: String? = null,
            onDismiss: () -> Unit = {},
        ): ToastDialogFragment = ToastDialogFragment().also {
            it.message = message
            it.style = style
            it.iconRes = iconRes
            it.subtitle = subtitle
            it.kind = kind
            it.timeout = timeout
            it.onDismiss = onDismiss
            it.show(fragmentManager, tag)
        }
    }
}
