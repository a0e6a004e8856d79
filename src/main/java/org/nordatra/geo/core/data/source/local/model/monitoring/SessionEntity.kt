package org.nordatra.geo.core.data.source.local.model.monitoring

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A monitoring session of a process, from its trigger to its finish (DatabaseMonitoring). */
@Entity(indices = [Index("process_id")])
data class SessionEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "session_id") val sessionId: Long = 0,
    @ColumnInfo(name = "process_id") val processId: Long,
    @ColumnInfo(name = "create_date") val createDate: Long,
    @ColumnInfo(name = "finish_date") val finishDate: Long? = null,
    @ColumnInfo(name = "trigger_type") val triggerType: String,
    @ColumnInfo(name = "health_check_status") val healthCheckStatus: String? = null,
    @ColumnInfo(name = "realtime_states") val realtimeStates: Int? = null,
    @ColumnInfo(name = "finish_reason") val finishReason: String? = null,
)
