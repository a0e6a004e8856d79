/*
 * Declares Retrofit suspend GET calls that subscribe, check and unsubscribe a child's push
 * notifications, picking the server method by a query parameter in the relative URL; the first two
 * default pushType to BL, while unsubscribing requires it explicitly.
 */
package unnamed

import org.nordatra.base.network.BaseBooleanResponse
import retrofit2.http.GET
import retrofit2.http.Query
import org.nordatra.warnings.parent.data.dto.LowBatteryPushSubscriptionResponse

internal interface PushApi {

    @GET("?method=user.pushSubscribe")
    suspend fun enableNotifications(
        @Query("childId") childId: String,
        @Query("pushType") pushType: String = "BL",
    ): BaseBooleanResponse

    @GET("?method=pushsubscription.check")
    suspend fun areNotificationsEnabled(@Query("childId") childId: String,
                                        @Query("pushType") pushType: String = "BL",
    ): LowBatteryPushSubscriptionResponse

    /** Stops the pushes of [pushType] about the child. */
    // The method is a guess.
    @GET("?method=user.pushUnsubscribe")
    suspend fun disableNotifications(
        @Query("childId") childId: String,
        @Query("pushType") pushType: String,
    ): BaseBooleanResponse
}
