package unnamed

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import org.nordatra.parent.sos.R

/** The views of fragment_sos_with_live that the SOS-with-live card binds. */
class FragmentSosWithLiveBinding private constructor(
    private val rootView: View,
    val callButton: MaterialButton,
    val cancelButton: MaterialButton,
    val idleStateView: View,
    val noneStateView: View,
    val subtitle: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentSosWithLiveBinding = FragmentSosWithLiveBinding(
            view,
            view.findViewById(R.id.callButton),
            view.findViewById(R.id.cancelButton),
            view.findViewById(R.id.idleStateView),
            view.findViewById(R.id.noneStateView),
            view.findViewById(R.id.subtitle),
        )
    }
}
