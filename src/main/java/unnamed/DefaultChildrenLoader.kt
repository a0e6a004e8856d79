package unnamed

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent
import org.nordatra.family.parent.ChildrenInteractor

/** Refreshes the children from the server off the main thread; a second load replaces the first. */
class DefaultChildrenLoader : ChildrenLoader {

    private val childrenInteractor: ChildrenInteractor by KoinJavaComponent.inject(ChildrenInteractor::class.java)
    private var loading: Disposable? = null

    override fun load(onResult: (OperationResult) -> Unit) {
        loading?.dispose()
        loading = Completable.fromAction { childrenInteractor.forceUpdateSync() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onResult(OperationResult.success()) },
                { onResult(OperationResult.error(it.message.orEmpty())) }
            )
    }

    override fun cancel() {
        loading?.dispose()
        loading = null
    }
}
