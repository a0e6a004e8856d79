package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import org.nordatra.appusage.parent.impl.R
import org.nordatra.tenetds.R.drawable
import org.nordatra.tenetds.classic.UniversalBlock

/**
 * Binding of an app's block menu (the popup by its status icon): always blocked, blocked with the
 * phone, always allowed.
 */
class BlockMenuBinding private constructor(
    private val rootView: LinearLayout,
    val alwaysBlockButton: UniversalBlock,
    val lockWithPhoneButton: UniversalBlock,
    val alwaysAllowButton: UniversalBlock,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BlockMenuBinding {
            val context = inflater.context
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            fun item(title: Int, icon: Int) = UniversalBlock(context).apply {
                setTitle(context.getString(title))
                setIcon(icon)
                root.addView(this)
            }
            val binding = BlockMenuBinding(
                root,
                item(R.string.statistics_block_menu_always_blocked, drawable.ic_24_block_ads),
                item(R.string.statistics_block_menu_lock_with_phone, drawable.ic_24_lock_2),
                item(R.string.statistics_block_menu_always_allowed, drawable.ic_24_infinite),
            )
            if (attachToParent) parent?.addView(root)
            return binding
        }
    }
}
