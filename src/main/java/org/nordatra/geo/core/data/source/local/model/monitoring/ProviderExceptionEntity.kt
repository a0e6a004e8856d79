package org.nordatra.geo.core.data.source.local.model.monitoring

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** An error that a location provider gave during a session (DatabaseMonitoring). */
@Entity(indices = [Index("session_id")])
data class ProviderExceptionEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "exception_id") val exceptionId: Long = 0,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    val date: Long,
    val message: String,
    val provider: String,
)
