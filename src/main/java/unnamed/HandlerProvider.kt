/*
 * Supplies an Android Handler to callers that need one.
 */
package unnamed

import android.os.Handler

public interface HandlerProvider {

    public fun get(): Handler
}
