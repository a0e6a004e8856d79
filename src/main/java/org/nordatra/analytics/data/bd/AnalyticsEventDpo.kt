package org.nordatra.analytics.data.bd

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Each instance gets a fresh random UUID unless one is passed; copy() keeps it, so inserting a
 * copy or the same event twice violates the primary key.
 */
@Entity
data class AnalyticsEventDpo(
    // Название события
    @JsonField("action")
    val action: String,
    // Номер сессии
    @JsonField("sessionNumber")
    val sessionNumber: String,

    @JsonField("isUnique")
    val isUnique: Boolean,
    // Метка времени
    @JsonField("timestamp")
    val timestamp: Long,
    // Версия приложения
    @JsonField("appVersion")
    val appVersion: String,
    // Дополнительные данные в формате json
    @JsonField("addJson")
    val addJson: String,

    @JsonField("deviceType")
    val deviceType: String = "android",
    // Уникальный id события
    @JsonField("id")
    @PrimaryKey
    val id: String = UUID.randomUUID().toString()
)
