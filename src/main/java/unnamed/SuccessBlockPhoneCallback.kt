/*
 * Acts as a no-argument function reference bound to a receiver; invoking it calls
 * onSuccessBlockPhone on that view model.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SuccessBlockPhoneCallback(receiver: Any) :
    FunctionReferenceImpl(
        0,
        receiver,
        AppsUsagesRootViewModel::class.java,
        "onSuccessBlockPhone",
        "onSuccessBlockPhone()V",
        0
    ),
    Function0<Any?> {
    override fun invoke() {
        (this.receiver as AppsUsagesRootViewModel).onSuccessBlockPhone()
    }
}
