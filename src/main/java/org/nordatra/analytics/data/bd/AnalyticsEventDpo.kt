/*
 * One analytics event, stored as a Room row and serialized with Gson under the SerializedName
 * keys.
 */
package org.nordatra.analytics.data.bd

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID
import com.google.gson.annotations.SerializedName

@Entity
data class AnalyticsEventDpo(
    // Название события
    @SerializedName("action")
    val action: String,
    // Номер сессии
    @SerializedName("sessionNumber")
    val sessionNumber: String,

    @SerializedName("isUnique")
    val isUnique: Boolean,
    // Метка времени
    @SerializedName("timestamp")
    val timestamp: Long,
    // Версия приложения
    @SerializedName("appVersion")
    val appVersion: String,
    // Дополнительные данные в формате json
    @SerializedName("addJson")
    val addJson: String,

    @SerializedName("deviceType")
    val deviceType: String = "android",
    // Уникальный id события
    @SerializedName("id")
    @PrimaryKey
    val id: String = UUID.randomUUID().toString()
)
