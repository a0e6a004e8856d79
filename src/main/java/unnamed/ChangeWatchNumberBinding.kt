package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import org.nordatra.app.R

/** The views of change_watch_number: the title, the phone field and the cancel and save buttons. */
class ChangeWatchNumberBinding private constructor(
    private val rootView: View,
    val titleText: TextView,
    val phoneInput: EditText,
    val cancelButton: Button,
    val saveButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ChangeWatchNumberBinding {
            val root = inflater.inflate(R.layout.change_watch_number, null, false)
            return ChangeWatchNumberBinding(
                root,
                root.findViewById(R.id.titleText),
                root.findViewById(R.id.phoneInput),
                root.findViewById(R.id.cancelButton),
                root.findViewById(R.id.saveButton),
            )
        }
    }
}
