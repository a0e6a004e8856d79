/*
 * Turns the add-code response into the domain connection code, renaming authCode to code and
 * authCodeLifetime to elapsedTime.
 */
package org.nordatra.app.newarch.service.connectChild

import org.nordatra.app.newarch.service.DtoToDomainMapper
import org.nordatra.family.parent.ConnectResult

class ConnectionCodeMapper: DtoToDomainMapper<GetAddCodeResponse, ConnectResult.ConnectionCode> {

    override fun map(dto: GetAddCodeResponse): ConnectResult.ConnectionCode {
        // A null result throws IllegalArgumentException, which startConnectingPhone turns into a
        // Fail.
        return requireNotNull(dto.result).let {
            ConnectResult.ConnectionCode(
                childId = it.childId,
                code = it.authCode,
                elapsedTime = it.authCodeLifetime
            )
        }
    }
}
