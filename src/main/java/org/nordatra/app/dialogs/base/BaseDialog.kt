package org.nordatra.app.dialogs.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window

/**
 * A dialog showing the layout its subclass names, without the platform's title bar.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun getDialogLayoutResource(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getDialogLayoutResource())
    }
}
