/*
 * Exposes the views of an inflated NavScreenBinding through NavScreen, deferring inflation until a
 * view property is first read.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.nordatra.app.activityes.parent.FmkBottomNavBar
import org.nordatra.app.databinding.NavScreenBinding

class NavScreenView(inflater: LayoutInflater) : NavScreen {

    /**
     * Inflated once, on the first read of any view property, and shared by all of them.
     */
    private val binding: NavScreenBinding by lazy { NavScreenBinding.inflate(inflater) }

    override val root: ViewGroup by lazy { binding.root }

    private val frameLayout by lazy { binding.frameLayout }

    override val container: ViewGroup by lazy { binding.container }

    override val titleView: TextView by lazy { binding.title }

    override val iconView: View by lazy { binding.icon }

    /**
     * Has no override, so it is not a NavScreen member and needs the concrete type.
     */
    val bottomNavBar: FmkBottomNavBar by lazy { binding.bottomNavigationView }
}
