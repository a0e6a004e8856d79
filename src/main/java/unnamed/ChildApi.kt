package unnamed

import org.nordatra.app.newarch.service.connectChild.GetAddCodeResponse
import retrofit2.http.GET
import retrofit2.http.Query
import org.nordatra.base.network.BaseStringResponse

/**
 * Сетевые методы привязки ребёнка:
 * сброс привязки и получение нового кода добавления.
 */
internal interface ChildApi {

    /**
     * Сбросить привязку ребёнка с указанным `childId`.
     */
    @GET("/user/resetMyChild?method=user.resetMyChild")
    suspend fun resetMyChild(
        @Query("childId") childId: String
    ): BaseStringResponse

    /**
     * Получить новый код добавления.
     */
    @GET("/user/getBlankParentAuthRelation?method=user.getBlankParentAuthRelation&childDeviceType=0")
    suspend fun getBlankParentAuthRelation(): GetAddCodeResponse
}
