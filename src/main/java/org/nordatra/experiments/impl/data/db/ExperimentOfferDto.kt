package org.nordatra.experiments.impl.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Suppress("PropertyName")
@Entity(tableName = "experiment_offers")
data class ExperimentOfferDto(
    @PrimaryKey val feature_name: String,
    val enabled: Boolean,
    val is_active: Boolean?,
    val config: String?,
    val group: String?,
    val distribution_event: String?,
    val disable_reason: String?
)
