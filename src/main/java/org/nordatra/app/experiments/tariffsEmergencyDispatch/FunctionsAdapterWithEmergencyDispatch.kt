/*
 * Shows a fixed list of tariff functions in a RecyclerView. Every FunctionViewHolder receives the
 * same savedCode and click callback when it is created. Binding only passes the function at the
 * given position to the holder.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.databinding.ItemTariffFunctionNewBinding
import org.nordatra.app.tariffsData.data.TariffFunction
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.viewHolders.FunctionViewHolder

class FunctionsAdapterWithEmergencyDispatch(
    private val items: List<TariffFunction>,
    private val savedCode: String,
    private val onClickQuestionListener: (TariffFunction) -> Unit,
) : RecyclerView.Adapter<FunctionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder =
        FunctionViewHolder(
            binding = ItemTariffFunctionNewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            savedCode = savedCode,
            onClickQuestionListener = onClickQuestionListener,
        )

    override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
        // The position indexes straight into items. This stays valid because the list is fixed at
        // construction and getItemCount reports its size.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
