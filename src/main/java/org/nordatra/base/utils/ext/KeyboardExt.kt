package org.nordatra.base.utils.ext

import android.view.View
import androidx.fragment.app.Fragment
import unnamed.hideKeyboard

/** Hides the soft keyboard that the fragment's view opened. */
fun Fragment.hideKeyboard(view: View) = view.hideKeyboard()
