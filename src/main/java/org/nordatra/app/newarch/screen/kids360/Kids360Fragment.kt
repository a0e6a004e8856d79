package org.nordatra.app.newarch.screen.kids360

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.nordatra.app.databinding.FragmentKids360OnBoardingBinding
import org.nordatra.base.mvp.BaseMvpFragment

/**
 * The Kids360 popup over the parent's screen: the slide that the experiment's option picks, then
 * the list of what Kids360 does. A slide's share button offers the offer's link; its close request
 * removes the popup.
 */
class Kids360Fragment : BaseMvpFragment<Kids360Contract.View, Kids360Contract.Presenter>(),
    Kids360Contract.View, SingleSlideListener {

    private val referrer: String by lazy { arguments?.getString(EXTRA_REFERRER).orEmpty() }

    override val presenter: Kids360Contract.Presenter by inject<Kids360Presenter> { parametersOf(referrer) }

    private var binding: FragmentKids360OnBoardingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentKids360OnBoardingBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val slides = listOf(SingleSlide.newInstance(presenter.getExperimentOption()), OptionsSlide.newInstance())
        val pager = binding?.kids360OnBoardingPager ?: return
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = slides.size
            override fun getItem(position: Int): Fragment = slides[position]
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                presenter.onPageSelected(position)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun share(url: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        startActivity(Intent.createChooser(send, null))
    }

    override fun onCloseRequested() {
        parentFragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onShareRequested() {
        presenter.onClickShare()
    }

    companion object {
        private const val TAG = "Kids360Fragment"
        private const val EXTRA_REFERRER = "referrer"

        /** Shows the popup over [activity]'s content; [referrer] goes with its analytics events. */
        fun show(activity: FragmentActivity, referrer: String) {
            val fragment = Kids360Fragment().apply {
                arguments = Bundle().apply { putString(EXTRA_REFERRER, referrer) }
            }
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, TAG)
                .addToBackStack(TAG)
                .commit()
        }
    }
}
