/*
 * Shows a screen of feature-detail pages in a `ViewPager2` with a dot indicator, all configured
 * from a `FunctionDetailsContext` read from the fragment arguments. `onViewCreated` binds the
 * views, registers a back handler and reports the screen to the view model. The pager callbacks
 * then report each selected page, and `onDestroyView` reports the page that was open when the view
 * went away. Every report carries the context's source and function name, and the pager position
 * indexes into the same `pages` list that fed the adapter.
 */
package org.nordatra.app.experiments.functiondetails.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import org.koin.android.ext.android.inject
import ru.gdemoideti.parent.R
import unnamed.ArgumentDelegate as FragmentArgumentDelegate
import unnamed.DimensionUtils as DpConverter
import unnamed.FunctionDetailsContext
import unnamed.FunctionDetailsFragmentBinding
import unnamed.FunctionDetailsPagerAdapter
import unnamed.FunctionDetailsViewModel
import unnamed.viewBinding
import kotlin.reflect.KProperty

class FunctionDetailsFragment : Fragment() {
    /**
     * The binding is nullable, so each use goes through safe calls and does nothing when it is
     * null.
     */
    private val binding by viewBinding(FunctionDetailsFragmentBinding::bind)

    // Reads the context from the fragment arguments and fails if it is missing or of another type
    private val fragmentContext: FunctionDetailsContext by FragmentArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(FUNCTION_DETAILS_ARGS)
        // A wrong type fails here, and a missing argument fails at the non-null cast below.
        if (value != null && value !is FunctionDetailsContext) {
            throw ClassCastException("Property for $FUNCTION_DETAILS_ARGS has different class type")
        }
        value as FunctionDetailsContext
    }

    private val viewModel by inject<FunctionDetailsViewModel>()

    companion object {
        private const val FUNCTION_DETAILS_ARGS = "function_details_args"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.function_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.setupViews()

        // Tied to `viewLifecycleOwner`, so the callback is removed with the view, and while it is
        // active back pops the activity's fragment back stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            })

        // Runs once for each view creation, so recreating the view reports the screen again.
        viewModel.onScreenShown(fragmentContext.source, fragmentContext.functionName)
    }

    /**
     * If the binding is null, neither the adapter nor the page callback is set.
     */
    private fun initPager() = with(binding) {
        this?.pager?.adapter =
            FunctionDetailsPagerAdapter(this@FunctionDetailsFragment, fragmentContext.pages)
        this?.pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Forwards scroll progress so the indicator dots move with the swipe.
                binding?.indicator?.onPageScrolled(
                    position, positionOffset, positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                // `position` indexes `fragmentContext.pages`, which is the same list given to the
                // adapter, so it names the page being shown.
                viewModel.onPageShown(
                    fragmentContext.source,
                    fragmentContext.functionName,
                    fragmentContext.pages[position].name
                )
                binding?.indicator?.onPageSelected(position)
            }
        })
    }

    private fun FunctionDetailsFragmentBinding.setupViews() {
        bindClicks()

        // Only a non-default header gets the extra margins, subtitle and badge.
        if (fragmentContext.isDefaultHeader.not())
            updateHeader()

        title.text = fragmentContext.title
        deeplinkTitle.text = fragmentContext.deeplinkTitle
        backButton.setOnClickListener { onBackClicked(it) }
        // The pager is set up before the indicator, and the indicator's page count is taken from
        // the same `pages` list.
        initPager()
        indicator.apply {
            setPageSize(fragmentContext.pages.size)
            setSlideMode(3)
            setIndicatorStyle(0)
            // Dot size is 8 dp converted to pixels.
            setSliderHeight(DpConverter.dpToPx(8f))
            setSliderWidth(DpConverter.dpToPx(8f))
            notifyDataChanged()
        }
    }

    /**
     * Same effect as the system back callback.
     */
    private fun onBackClicked(view: View) {
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun onDestroyView() {
        // Reads the pager's current item while the view still exists, and an empty `pages` list
        // would make this index throw.
        binding?.apply {
            viewModel.onScreenClosed(
                fragmentContext.source,
                fragmentContext.functionName,
                fragmentContext.pages[pager.currentItem].name
            )
        }
        super.onDestroyView()
    }

    private fun FunctionDetailsFragmentBinding.updateHeader() {

        (header.layoutParams as FrameLayout.LayoutParams).apply {
            // 32 dp side margins with a wrapping height, applied by writing the params back to the
            // header.
            val margin = DpConverter.dpToPx(32)
            setMargins(margin, 0, margin, 0)
            height = WRAP_CONTENT
            header.layoutParams = this
        }

        (actionButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            // 16 dp on each side and 12 dp at the bottom.
            setMargins(
                DpConverter.dpToPx(16), 0, DpConverter.dpToPx(16), DpConverter.dpToPx(12)
            )
            actionButton.layoutParams = this
        }

        // Replaces the subtitle with a fixed string resource and shows the badge text from the
        // context.
        subtitle.text = getString(R.string.fourth_txt_gift_trial_exp)
        badgeText.text = fragmentContext.badgeText
        badgeText.isVisible = true
    }

    private fun FunctionDetailsFragmentBinding.bindClicks() {
        // Both action buttons lead to the same handler.
        actionButton?.setOnClickListener {
            onInfoClicked()
        }
        actionButtonSimple?.setOnClickListener {
            onInfoClicked()
        }
    }

    private fun onInfoClicked() {
    }
}
