/*
 * Ties a view and its work to lifecycle scopes. attachView stores the view and a fresh attach zt1.
 * startResumeScope and createStopScope open the resume and stop holders. endResumeScope,
 * endStopScope and detach call e() on their holder and null it, and the last two also cancel the
 * Jobs registered through addStopJob or addDetachJob. Each add…Disposable extension registers a
 * j43 with the holder of the same name. Coroutines given getExceptionHandler pass uncaught errors
 * to onError.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job

abstract class BasePresenter<V : BaseView>(
    private val dependency: Dependency,
) : BaseViewModel(),
    MvpView<V>,
    pc6 {

    private var view: V? = null
    /**
     * Null before attachView and after detach; during that time addViewDisposable registers
     * nothing.
     */
    private var attachDisposables: zt1? = null
    private val context = dependency.context()
    private val resourceProvider = dependency.resourceProvider()
    private val tracker = dependency.tracker()

    private var resumeDisposables: zt1? = null
    private var stopDisposables: zt1? = null

    /**
     * Created once and never null, unlike the scoped holders; e() runs on it only from onCleared.
     */
    private val disposables = zt1()
    /**
     * Jobs are never removed one by one, so finished Jobs stay listed until the next detach.
     */
    private val detachJobs = mutableListOf<Job>()
    private val stopJobs = mutableListOf<Job>()

    protected fun Job.addDetachJob() {
        detachJobs.add(this)
    }

    protected fun Job.addStopJob() {
        stopJobs.add(this)
    }

    protected fun disposeAll() {
        disposables.dispose()
    }

    protected fun j43.addDisposable(): j43 {
        disposables.c(this)
        return this
    }

    protected fun j43.addViewDisposable(): j43 {
        // The ?. call drops the registration when no view is attached, so register only between
        // attachView and detach.
        attachDisposables?.c(this)
        return this
    }

    protected fun j43.addResumeDisposable(): j43 {
        resumeDisposables?.c(this)
        return this
    }

    protected fun j43.addStopDisposable(): j43 {
        stopDisposables?.c(this)
        return this
    }

    protected fun getTracker() = tracker

    protected fun getContext() = context

    /**
     * Built with CoroutineExceptionHandler.Key, so adding it to a context replaces any other
     * exception handler there.
     */
    private val exceptionHandler: CoroutineExceptionHandler = ExceptionHandler(CoroutineExceptionHandler.Key, this)

    protected fun getExceptionHandler(): CoroutineExceptionHandler = exceptionHandler

    protected fun getResourceProvider() = resourceProvider

    protected fun getNavigator() = dependency.navigator()

    protected fun getView() = view

    override fun attachView(view: V) {
        this.view = view
        this.attachDisposables = zt1()
    }

    override fun startResumeScope() {
        this.resumeDisposables = zt1()
    }

    override fun endResumeScope() {
        resumeDisposables?.e()
        resumeDisposables = null
    }
    override fun createStopScope() {
        stopDisposables = zt1()
    }

    override fun endStopScope() {
        stopDisposables?.e()
        stopDisposables = null
        stopJobs.forEach { it.cancel() }
        stopJobs.clear()
    }

    override fun detach() {
        this.view = null
        this.attachDisposables?.e()
        this.attachDisposables = null
        detachJobs.forEach { it.cancel() }
        detachJobs.clear()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.e()
    }

    protected open fun onError(
        errorMessage: String,
    ) {
        // No-op by default
    }

    private class ExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val presenter: BasePresenter<*>,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            exception.reportError()
            // The resource provider turns the Throwable into a message string before onError gets
            // it.
            presenter.onError(presenter.getResourceProvider().mapError(exception))
        }
    }
}
