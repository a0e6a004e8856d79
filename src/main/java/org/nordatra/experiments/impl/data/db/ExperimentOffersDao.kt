package org.nordatra.experiments.impl.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ExperimentOffersDao {

    @Query("SELECT * FROM experiment_offers")
    fun get(): List<ExperimentOfferDto>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun add(offers: List<ExperimentOfferDto>)
}
