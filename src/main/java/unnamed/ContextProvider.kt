package unnamed

import android.content.Context

class ContextProvider(private val context: Context) : Ranked {
    override fun getRank(): Int {
        // The rank is recomputed from the context on every call.
        return i15.m().g(context)
    }
}
