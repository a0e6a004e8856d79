package org.nordatra.geo.core.data.source.local.model.monitoring

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** An activity event; all its activities with their confidences stand in one text (DatabaseMonitoring). */
@Entity
data class ActivityEventEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "activity_event_id") val activityEventId: Long = 0,
    @ColumnInfo(name = "process_id") val processId: Long,
    val date: Long,
    @ColumnInfo(name = "activities_with_confidences") val activitiesWithConfidences: String,
)
