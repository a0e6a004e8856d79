/*
 * Reduces a video call token result to its token string alone.
 */
package unnamed

import org.nordatra.app.newarch.service.watch.api.VideoCallTokenResult

internal object TokenMapper : (VideoCallTokenResult) -> String {
    override fun invoke(it: VideoCallTokenResult): String {
        return it.token
    }
}
