package org.nordatra.app.tariffsData

import android.graphics.Paint
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.R
import org.nordatra.app.databinding.ItemTariffFunctionNewBinding
import org.nordatra.app.experiments.tariffsEmergencyDispatch.FunctionsAdapterWithEmergencyDispatch
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.data.TariffFunctionType
import org.nordatra.app.tariffsData.data.TariffPriceType
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FunctionsTariffAdapter
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TariffFunctionRowsTest {

    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        controller?.destroy()
    }

    /** Binds each row the way the card's list does and returns the row's views. */
    private fun <VH : RecyclerView.ViewHolder> rowsOf(adapter: RecyclerView.Adapter<VH>): (Int) -> ItemTariffFunctionNewBinding {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val parent = FrameLayout(controller!!.get())
        return { position ->
            val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            ItemTariffFunctionNewBinding.bind(holder.itemView)
        }
    }

    @Test
    fun emergencyRowsShowTheSavedPriceAndAnswerTheQuestionIcon() {
        val asked = mutableListOf<TariffFunction>()
        val functions = listOf(
            TariffFunction(R.string.tariffs_disable_silent_mode),
            TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.ENABLE_INSURANCE),
            TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.DISABLE_INSURANCE),
        )
        val row = rowsOf(FunctionsAdapterWithEmergencyDispatch(functions, "249 RUB") { asked.add(it) })

        val plain = row(0)
        assertEquals("Tariffs disable silent mode", plain.nameFunction.text.toString())

        val enabled = row(1)
        assertEquals("Point insurance in card fragment with price: 249 RUB", enabled.nameFunction.text.toString())
        assertTrue(enabled.iconQuestion.isVisible)
        assertEquals(0, enabled.nameFunction.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)

        val disabled = row(2)
        assertTrue(disabled.nameFunction.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        disabled.iconQuestion.performClick()
        assertEquals(listOf(functions[2]), asked)
    }

    @Test
    fun cardRowsWithoutSavedPriceShowTheFunctionNames() {
        val functions = listOf(
            TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.ENABLE_INSURANCE),
            TariffFunction(R.string.tariffs_disable_silent_mode, TariffFunctionType.LOCKED),
        )
        val row = rowsOf(FunctionsTariffAdapter(functions))
        assertEquals("Emergency dispatch", row(0).nameFunction.text.toString())
        assertFalse(row(1).iconQuestion.isVisible)

    }

    /** A row once bound to a finger function and reused for a plain one no longer answers a tap with the old function. */
    @Test
    fun aReusedFingerRowForgetsItsTap() {
        val asked = mutableListOf<TariffFunction>()
        val functions = listOf(
            TariffFunction(R.string.tariffs_disable_silent_mode, TariffFunctionType.FINGER),
            TariffFunction(R.string.emergency_dispatch_name_function),
        )
        val adapter = FunctionsTariffAdapter(functions) { asked.add(it) }
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val holder = adapter.createViewHolder(FrameLayout(controller!!.get()), 0)
        adapter.bindViewHolder(holder, 0)
        adapter.bindViewHolder(holder, 1)
        holder.itemView.performClick()
        assertEquals(emptyList<TariffFunction>(), asked)
    }

    @Test
    fun aTariffPassedAsCardArgumentKeepsItsProductsAndRows() {
        val tariff = Tariff(
            "emergency",
            R.string.tariffs_disable_silent_mode,
            R.drawable.ic_gold_shield,
            listOf(TariffFunction(R.string.emergency_dispatch_name_function, TariffFunctionType.ENABLE_INSURANCE)),
            skuYear = "year_sku",
            priceType = TariffPriceType.FIRST_OPEN,
            detailsId = R.string.emergency_dispatch_name_function,
        )
        val args = Bundle().apply { putParcelable("tariff", tariff) }
        val parcel = android.os.Parcel.obtain()
        args.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = Tariff::class.java.classLoader }
        parcel.recycle()

        @Suppress("DEPRECATION")
        assertEquals(tariff, back.getParcelable<Tariff>("tariff"))
    }
}
