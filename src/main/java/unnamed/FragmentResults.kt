package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult

/** Hands a screen's result to its fragment manager's listener for [key]. */
object FragmentResults {
    fun put(fragment: Fragment, key: String, result: Bundle) = fragment.setFragmentResult(key, result)

    fun setFragmentResult(fragment: Fragment, key: String, result: Bundle) = fragment.setFragmentResult(key, result)
}
