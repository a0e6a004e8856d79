package org.nordatra.base.mvp

/**
 * Presenter of an MvpView. BaseMvpFragment attaches its view and forwards the lifecycle;
 * BasePresenter implements each step, so a presenter's own steps call super on it alone.
 */
interface MvpPresenter<V> {
    fun attach(view: V)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun detach()
}
