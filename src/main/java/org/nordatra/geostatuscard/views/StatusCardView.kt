/*
 * Renders a status card from a StatusCardState. The render function asks a creator, resolved in a
 * Koin scope, for a view state. It then applies the title, icon, buttons, sharing icon and phone
 * info row from that view state to the inflated layout. The scope is looked up or created with the
 * id from ChildrenUtils when the view is constructed. The render function does nothing when that
 * id is blank or the context is not a FragmentActivity.
 */
package org.nordatra.geostatuscard.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.google.android.material.R.attr
import com.google.android.material.R.styleable
import org.nordatra.family.parent.Child
import org.nordatra.tenetds.R.style
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ChildrenUtils
import unnamed.StatusCardBinding
import unnamed.StatusCardState
import unnamed.StatusCardViewStateCreator
import unnamed.dpToPx
import unnamed.dpToPxInt
import unnamed.drawable
import unnamed.setDebouncedClickListener

/**
 * Must be created in activity context.
 */
@SuppressLint("CustomViewStyleable")
class StatusCardView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = attr.materialCardViewStyle,
) : CardView(ctx, attrs, defStyleAttr), KoinComponent {

    private val childrenUtils: ChildrenUtils by inject()
    /**
     * Reading childrenUtils here resolves that injection during construction, so it must be
     * declared before this line.
     */
    private val koinScope = getKoin().getOrCreateScope<Child>(childrenUtils.id)
    /**
     * Resolved lazily from the scope on first use, which only happens inside render after the
     * blank-id check.
     */
    private val stateCreator: StatusCardViewStateCreator by koinScope.inject()

    private val binding = StatusCardBinding.inflate(LayoutInflater.from(ctx), this)

    private val activity = ctx as? FragmentActivity
    /**
     * Reads cardElevation from the Widget_Tenet_CardView style, with 0 pixels as the default. The
     * typed array is recycled even if the read throws.
     */
    private val groupElevation by lazy {
        val attrs = ctx.obtainStyledAttributes(
            style.Widget_Tenet_CardView,
            styleable.CardView,
        )
        try {
            attrs.getDimensionPixelSize(
                androidx.cardview.R.styleable.CardView_cardElevation,
                0,
            ).toFloat()
        } finally {
            attrs.recycle()
        }
    }

    fun setOnShareClickListener(action: () -> Unit) {
        // Unlike the card's buttons and root, this is a plain click listener and is not debounced.
        binding.vShareRoute.setOnClickListener { action() }
    }

    init {
        // Evaluates the lazy elevation during construction. Initializers run in order, so this
        // block runs after the binding has been inflated.
        cardElevation = groupElevation
        radius = cornerRadius
        setContentPadding(
            contentPadding, contentPadding,
            contentPadding, contentPadding
        )
    }

    fun render(state: StatusCardState) {
        if (koinScope.id.isBlank()) return

        activity?.let { activity ->
            val viewState = stateCreator.createViewState(activity, state = state)

            binding.phoneInfoContainer.isVisible = viewState.isInfoViewVisible
            // When no phone info state is given, the info views keep whatever an earlier render
            // bound to them. The container's visibility still follows the new view state.
            viewState.phoneInfoViewState?.let { phoneInfoViewState ->
                setupInfoViews(phoneInfoViewState)
            }
            binding.titleIconImageView.isVisible = viewState.isTitleIconVisible
            binding.titleIconImageView.setImageDrawable(
                viewState.titleIconRes?.let { context.drawable(it) }
            )
            binding.titleText.setText(viewState.titleText)
            binding.subtitleText.setText(viewState.subtitleText)

            binding.blueButton.isVisible = viewState.isBlueButtonVisible
            viewState.blueButtonTextRes?.let { res ->
                binding.blueButton.setText(context.getString(res))
            }
            viewState.onBlueButtonClick?.let { onClick ->
                binding.blueButton.setDebouncedClickListener { onClick() }
            }
            binding.redButton.isVisible = viewState.isRedButtonVisible
            viewState.redButtonTextRes?.let { res ->
                binding.redButton.setText(context.getString(res))
            }
            viewState.onRedButtonClick?.let { onClick ->
                binding.redButton.setDebouncedClickListener { onClick() }
            }

            viewState.onCardClick?.let { onClick ->
                binding.root.setDebouncedClickListener { onClick() }
            }
            binding.vShareRoute.isVisible = viewState.isSharingEnabled
        }
    }

    /**
     * Each InfoView hides itself when its state is null, so a missing entry drops out of the row.
     */
    private fun setupInfoViews(phoneInfoViewState: PhoneInfoViewState) {
        binding.batteryInfoView.bindState(phoneInfoViewState.batteryState)
        binding.soundInfoView.bindState(phoneInfoViewState.soundState)
        binding.wifiInfoView.bindState(phoneInfoViewState.wifiState)
    }

    companion object {
        private val cornerRadius = dpToPx(16f)
        private val contentPadding = dpToPxInt(16)
    }
}
