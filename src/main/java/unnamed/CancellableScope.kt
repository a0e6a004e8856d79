/*
 * Declares a scope that exposes the CancellationException describing its cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException

@vv2
public interface CancellableScope : m36 {
    public val cancellationException: CancellationException
}
