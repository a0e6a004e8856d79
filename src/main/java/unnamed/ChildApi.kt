package unnamed

import org.nordatra.app.newarch.service.connectChild.GetAddCodeResponse
import org.nordatra.base.network.BaseStringResponse

/**
 * Сетевые методы привязки ребёнка:
 * сброс привязки и получение нового кода добавления.
 */
internal interface ChildApi {

    /**
     * Сбросить привязку ребёнка с указанным `childId`.
     */
    @yt4("/user/resetMyChild?method=user.resetMyChild")
    suspend fun resetMyChild(
        @j2a("childId") childId: String
    ): BaseStringResponse

    /**
     * Получить новый код добавления.
     */
    @yt4("/user/getBlankParentAuthRelation?method=user.getBlankParentAuthRelation&childDeviceType=0")
    suspend fun getBlankParentAuthRelation(): GetAddCodeResponse
}
