package org.nordatra.geo.core.data.source.local.model.monitoring

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A sleep event (confidence, motion and light) that a process received (DatabaseMonitoring). */
@Entity
data class SleepEventEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "sleep_event_id") val sleepEventId: Long = 0,
    @ColumnInfo(name = "process_id") val processId: Long,
    val date: Long,
    val confidence: Int,
    val motion: Int,
    val light: Int,
)
