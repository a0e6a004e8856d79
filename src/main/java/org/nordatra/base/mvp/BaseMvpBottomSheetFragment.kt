package org.nordatra.base.mvp

import android.os.Bundle
import android.view.View
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.nordatra.base.R

/**
 * Bottom sheet dialog of an MVP screen, in the given theme: as BaseMvpFragment, the view is attached
 * to its presenter from onViewCreated to onDestroyView and the lifecycle is passed on to it. A
 * presenter that is no MvpPresenter gets none of these calls.
 */
abstract class BaseMvpBottomSheetFragment<V, P>(
    @StyleRes private val themeRes: Int = R.style.BottomSheetDialog
) : BottomSheetDialogFragment() {

    abstract val presenter: P

    @Suppress("UNCHECKED_CAST")
    private val mvpPresenter: MvpPresenter<V>? get() = presenter as? MvpPresenter<V>

    override fun getTheme(): Int = themeRes

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mvpPresenter?.attach(this as V)
    }

    override fun onStart() {
        super.onStart()
        mvpPresenter?.onStart()
    }

    override fun onResume() {
        super.onResume()
        mvpPresenter?.onResume()
    }

    override fun onPause() {
        mvpPresenter?.onPause()
        super.onPause()
    }

    override fun onStop() {
        mvpPresenter?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        mvpPresenter?.detach()
        super.onDestroyView()
    }
}
