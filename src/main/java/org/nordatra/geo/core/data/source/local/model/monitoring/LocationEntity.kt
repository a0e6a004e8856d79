package org.nordatra.geo.core.data.source.local.model.monitoring

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A location of a session; sent_date and sent_response stay null until it is sent (DatabaseMonitoring). */
@Entity(indices = [Index("session_id")])
data class LocationEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "location_id") val locationId: Long = 0,
    @ColumnInfo(name = "index_in_session") val indexInSession: Int,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    val date: Long,
    @ColumnInfo(name = "filter_status") val filterStatus: String,
    @ColumnInfo(name = "sent_date") val sentDate: Long? = null,
    @ColumnInfo(name = "sent_response") val sentResponse: Int? = null,
)
