/*
 * Base presenter kept as a ViewModel, holding the attached view and shared dependencies. RxJava
 * subscriptions are grouped by lifetime: one CompositeDisposable lives as long as the ViewModel.
 * Three others are created in attach, onStart and onResume and are cleared and dropped in detach,
 * onStop and onPause. A subclass tags a Disposable with disposeOnDetach, disposeOnStop,
 * disposeOnPause or disposeOnCleared. The first three must be called after the matching start
 * callback, because outside that window the composite is null and the disposable is not tracked.
 */
package org.nordatra.base.mvp

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import org.koin.core.component.KoinComponent

abstract class BasePresenter<V : MvpView>(
    private val dependency: BasePresenterDependency
) : MvpPresenter<V>, ViewModel(), KoinComponent {

    /**
     * Set by attach and nulled by detach, so it is null whenever no view is attached.
     */
    var view: V? = null
        private set

    private val compositeDisposable = CompositeDisposable()
    private var compositeDetachDisposable: CompositeDisposable? = null
    private var compositeStopDisposable: CompositeDisposable? = null
    private var compositePauseDisposable: CompositeDisposable? = null

    protected val context = dependency.context
    /**
     * A getter rather than a stored value, because MainActivity sets dependency.navigator on
     * resume and nulls it on pause.
     */
    protected val navigator get() = dependency.navigator

    /** The navigator of the screen host now in the foreground, if any. */
    protected fun activityNavigator() = dependency.navigator
    protected val errorMessageProvider = dependency.errorHandler

    protected val analytics = dependency.analytics

    protected open fun onException(errorMessage: String) {}

    /**
     * dispose, unlike clear, also makes the composite dispose any Disposable added to it later
     * straight away.
     */
    protected fun disposeAll() {
        compositeDisposable.dispose()
    }

    /**
     * Passes any uncaught coroutine failure to onException with its message, or an empty string
     * when the throwable has none.
     */
    protected val defaultCoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> onException(throwable.message.orEmpty()) }

    override fun attach(view: V) {
        this.view = view
        // A fresh composite on each attach, because detach clears and drops the previous one.
        compositeDetachDisposable = CompositeDisposable()
    }

    override fun onResume() {
        compositePauseDisposable = CompositeDisposable()
    }

    override fun onStart() {
        compositeStopDisposable = CompositeDisposable()
    }

    override fun onPause() {
        // clear disposes the held subscriptions; the composite is then dropped, so disposeOnPause
        // adds nothing until the next onResume.
        compositePauseDisposable?.clear()
        compositePauseDisposable = null
    }

    override fun onStop() {
        compositeStopDisposable?.clear()
        compositeStopDisposable = null
    }

    override fun detach() {
        this.view = null
        compositeDetachDisposable?.clear()
        compositeDetachDisposable = null
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription tagged with disposeOnCleared when the ViewModel is
        // destroyed.
        compositeDisposable.clear()
    }

    /** The same as [Disposable.disposeOnCleared], in the form many presenters call it. */
    @JvmName("disposeOnClearedOf")
    protected fun disposeOnCleared(disposable: Disposable): Disposable = disposable.disposeOnCleared()

    /**
     * Returns the receiver so the call can be chained after subscribe.
     */
    protected fun Disposable.disposeOnCleared(): Disposable {
        compositeDisposable.add(this)
        return this
    }

    protected fun Disposable.disposeOnDetach(): Disposable {
        // With no view attached the composite is null, so the disposable is not added and keeps
        // running.
        compositeDetachDisposable?.add(this)
        return this
    }

    protected fun Disposable.disposeOnStop(): Disposable {
        compositeStopDisposable?.add(this)
        return this
    }

    protected fun Disposable.disposeOnPause(): Disposable {
        compositePauseDisposable?.add(this)
        return this
    }
}
