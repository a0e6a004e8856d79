/*
 * Carries one sticker's keys, url, audience flags and optional legacy id to callers.
 */
package org.nordatra.app.newarch.service.stickers

data class StickerDto(
    val pk: Long,
    val id: String,
    val url: String,
    val parent: Boolean,
    val child: Boolean,
    val boy: Boolean,
    val girl: Boolean,
    val legacyId: String?
)
