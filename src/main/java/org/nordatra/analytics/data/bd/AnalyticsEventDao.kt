/*
 * Room DAO that implements AnalyticsEventSource, so the generated code fulfils that interface.
 */
package org.nordatra.analytics.data.bd

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import unnamed.AnalyticsEventSource

@Dao
abstract class AnalyticsEventDao : AnalyticsEventSource {
    /**
     * Not suspend: add, get and remove all block the calling thread.
     */
    @Insert
    abstract override fun add(analyticsEvent: AnalyticsEventDpo)

    @Query("SELECT * FROM analyticseventdpo")
    abstract override fun get(): List<AnalyticsEventDpo>

    /**
     * Deletes rows matching each event's id.
     */
    @Delete
    abstract override fun remove(analyticsEvents: List<AnalyticsEventDpo>)
}
