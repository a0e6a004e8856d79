package org.nordatra.app.newarch.service

/** Turns a server response (dto) into the app's own model. */
interface DtoToDomainMapper<DTO, DOMAIN> {
    fun map(dto: DTO): DOMAIN
}
