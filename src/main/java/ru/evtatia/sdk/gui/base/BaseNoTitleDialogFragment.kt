package ru.evtatia.sdk.gui.base

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A dialog fragment whose window has no title. */
abstract class BaseNoTitleDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, theme)
    }
}
