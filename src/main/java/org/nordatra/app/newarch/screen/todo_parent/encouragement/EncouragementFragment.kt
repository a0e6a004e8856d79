/*
 * A full-screen bottom sheet that passes taps and typed text to an EncouragementPresenter and
 * shows whatever the presenter sends back through the View contract methods. User actions go one
 * way: minus, plus, done, clear, suggestion taps and text edits. Counts, suggestions, enabled
 * states, progress, errors and replacement text come back the other way. While the fragment
 * exists, the activity's soft input mode is switched to adjust-resize, and it is restored on
 * destroy. Every method looks its view up by id through requireView, so each one needs the
 * fragment's view to exist or it throws.
 */
package org.nordatra.app.newarch.screen.todo_parent.encouragement

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.collections.emptyList

import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.color
import org.nordatra.uikit.components.AppButton
import org.nordatra.uikit.components.MagicProgressDrawable
import org.koin.androidx.viewmodel.ext.android.viewModel

class EncouragementFragment :
    BaseMvpFullBottomSheetFragment<EncouragementContract.View, EncouragementContract.Presenter>(), EncouragementContract.View {

    override fun getLayoutId(): Int = R.layout.fragment_encouragement
    override val presenter by viewModel<EncouragementPresenter>()

    companion object {
        fun newInstance(): EncouragementFragment = EncouragementFragment()
    }

    /**
     * Holds the activity's soft input mode, captured in onCreate so that onDestroy can put it
     * back; it stays 0 until onCreate runs.
     */
    private var softInputMode: Int = 0
    private lateinit var adapter: EncouragementAdapter

    // ------------------------------------------------------------------------------------------------------
    // BaseMvpFullBottomSheetFragment
    // ------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The old mode is read before it is overwritten; otherwise the activity would stay in
        // adjust-resize after the sheet closes.
        softInputMode = requireActivity().window.attributes.softInputMode
        // Adjust-resize makes the window resize instead of letting the keyboard cover the sheet's
        // content.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<View>(R.id.progress).background = view.context.let {
            MagicProgressDrawable(it, it.color(R.color.clear_white))
        }

        requireView().findViewById<AppCompatImageView>(R.id.buttonMinus).setOnClickListener {
            presenter.minus()
        }

        requireView().findViewById<AppCompatImageView>(R.id.buttonPlus).setOnClickListener {
            presenter.plus()
        }

        requireView().findViewById<AppButton>(R.id.doneButton).setOnClickListener {
            presenter.onClickDoneButton()
        }

        requireView().findViewById<AppCompatImageView>(R.id.clearButton).setOnClickListener {
            presenter.onClickClearButton()
        }

        // Each edit, including deletions, reaches presenter.onInputText through the watcher's
        // afterTextChanged.
        requireView().findViewById<EditText>(R.id.encouragementEditText).addTextChangedListener(textWatcher)

        // showData reads the lateinit adapter, so it throws if the presenter calls it before this
        // point.
        setupAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Restores the mode captured in onCreate, so it is tied to the fragment's lifetime, not
        // the view's.
        requireActivity().window.setSoftInputMode(softInputMode)
    }

    private fun setupAdapter() {
        // A tapped suggestion's string is passed straight to presenter.onClickSuggest.
        adapter = EncouragementAdapter { presenter.onClickSuggest(it) }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
            requireContext()
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun showData(data: List<String>) {
        adapter.setItems(data)
    }

    override fun showCountText(count: String) {
        requireView().findViewById<TextView>(R.id.awardsCountTextView).text = count
    }

    override fun showProgress(isShown: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.progressLayout).visibility =
            if (isShown) View.VISIBLE else View.GONE
    }

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun close() {
        dismiss()
    }

    override fun onDoneEnabled(isEnabled: Boolean) {
        requireView().findViewById<AppButton>(R.id.doneButton).isEnabled = isEnabled
    }

    override fun onMinusEnabled(isEnabled: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.buttonMinus).isEnabled = isEnabled
    }

    override fun onPlusEnabled(isEnabled: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.buttonPlus).isEnabled = isEnabled
    }

    override fun onClearVisible(isVisible: Boolean) {
        requireView().findViewById<AppCompatImageView>(R.id.clearButton).visibility =
            if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showText(text: String) {
        // Detach the watcher so setting text programmatically doesn't echo back to the presenter
        requireView().findViewById<EditText>(R.id.encouragementEditText).removeTextChangedListener(textWatcher)
        requireView().findViewById<EditText>(R.id.encouragementEditText).setText(text)
        // Moves the cursor to the end of the new text; for example, "Great job" puts it at index
        // 9.
        requireView().findViewById<EditText>(R.id.encouragementEditText).setSelection(text.length)
        // Reattached so that later typing by the user reaches the presenter again.
        requireView().findViewById<EditText>(R.id.encouragementEditText).addTextChangedListener(textWatcher)
    }

    /**
     * Created when the fragment is constructed, so it already exists when onViewCreated and
     * showText register it.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            presenter.onInputText(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    /**
     * Shows a flat list of suggestion strings and reports the tapped string to the callback.
     */
    class EncouragementAdapter(
        private val onClick: (String) -> Unit
    ) : RecyclerView.Adapter<EncouragementAdapter.VH>() {

        private var items: List<String> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(parent)

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(items[position])
            // The listener is replaced on every bind, so a recycled row reports the item at the
            // position it was last bound to.
            holder.itemView.setOnClickListener {
                onClick(items[position])
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Replaces the whole list and rebinds every row with no diffing, so even an identical list
         * is fully redrawn.
         */
        fun setItems(newItems: List<String>) {
            items = newItems
            notifyDataSetChanged()
        }

        inner class VH(view: View) : RecyclerView.ViewHolder(view) {
            private val textView: TextView = view.findViewById(R.id.textView)

            /**
             * Inflates the row with attachToRoot false, because RecyclerView adds the view to the
             * parent itself.
             */
            constructor(parent: ViewGroup) : this(
                LayoutInflater.from(parent.context).inflate(R.layout.item_encouragement, parent, false)
            )

            fun bind(item: String) {
                textView.text = item
            }
        }
    }
}
