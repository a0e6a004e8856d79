/*
 * A full-screen paywall that shows tariff cards in a ViewPager2 and hands every user action to a
 * presenter created by Koin with the referer extra. onCreate stretches the window, inflates the
 * binding, stores the referrer, attaches the presenter and reports that the paywall is shown. The
 * presenter then drives the screen through setTariffs, setAppSkuDetails, the success screens and
 * the error dialog. Page swipes are counted and reported back, and activity results go to
 * whichever callback was registered through setCallback. Unless the referer is
 * "emergency_dispatch", a hand hint animation is posted after a delay and removed again in
 * onDestroy.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorListenerAdapter
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ValueAnimator
import java.util.HashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.app.App
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.databinding.ActivityFirstDayPaywallWithInsuranceBinding
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.EmergencyDispatchFormActivity
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.tariffsData.ItemDecorationTariffs
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.utils.Utils
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.extensions.dpToPx
import org.nordatra.uikit.extensions.setCurrentItemAnim
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FirstDayTariffsWithEmergencyActivity : MasterActivity(),
    FirstDayTariffsWithEmergencyContract.View,
    ActivityResultCallback, TariffCardEvents {
    private val saleRealtimeSettings: SaleRealtimeSettings by inject()
    private val preferences: Preferences by inject()
    /**
     * Read lazily so the intent is only touched on first use, after the activity has received it;
     * a missing "ar" extra becomes an empty string.
     */
    private val referer: String by lazy { intent.getStringExtra("ar").orEmpty() }
    private var adapter: ViewPagerAdapterForTariffsFirstDay? = null
    private var activityResultCallback: OnActivityResultCallback? = null

    /**
     * Counts page selections for this instance; setTariffs passes its current value to the
     * adapter, each selection passes it to the presenter, and onDestroy resets it.
     */
    private var counter: Int = 0
    /**
     * Passed unchanged to the presenter on every buy click.
     */
    private var isFromPopupNotActivate: Boolean = false
    internal var binding: ActivityFirstDayPaywallWithInsuranceBinding? = null

    /**
     * The referer is handed to the presenter's Koin definition as its parameter.
     */
    private val presenterNew: FirstDayTariffsWithEmergencyPresenter by viewModel { parametersOf(referer) }

    /**
     * Kept in a field so onDestroy can remove this exact instance from the shared handler.
     */
    val startAnimationRunnable = Runnable {
        startHandAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window attributes are changed and written back before super.onCreate, so the
        // activity fills the whole screen from its first layout.
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.FILL
        }.also {
            window.attributes = it
        }
        super.onCreate(savedInstanceState)
        binding = ActivityFirstDayPaywallWithInsuranceBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        preferences.setReferrer(referer)
        // The presenter is attached before onShowPaywall so that it can call back into this view
        // straight away.
        presenterNew.attach(this)
        presenterNew.onShowPaywall()
        if (referer != "emergency_dispatch") {
            // The hint starts DURATION_DELAY (1750 ms) after creation.
            App.HANDLER.postDelayed(startAnimationRunnable, DURATION_DELAY)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are dropped when no callback has been registered.
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        this.activityResultCallback = callback
    }

    override fun onDestroy() {
        super.onDestroy()
        presenterNew.onClosePaywall()
        presenterNew.detach()
        counter = 0
        isFromPopupNotActivate = false
        // Removing the runnable stops the hint from running on a destroyed activity when it is
        // closed within the first 1750 ms.
        App.HANDLER.removeCallbacks(startAnimationRunnable)
    }

    override fun setTariffs(tariffs: List<Tariff>, nameType: String, startPosition: Int) {
        // The adapter is rebuilt on each call and takes the counter value at that moment.
        adapter = ViewPagerAdapterForTariffsFirstDay(this, tariffs, counter, referer)
        binding?.viewPager?.adapter = adapter
        binding?.viewPager?.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Only the page index is used, not positionOffset. In RTL, position 1 gives 0f and
                // every other position gives 1f; in LTR, position 2 gives 2f.
                animateCards(
                    if (Utils.isRtl(this@FirstDayTariffsWithEmergencyActivity)) (if (position == 1) 0f else 1f)
                    else position.toFloat()
                )
            }

            override fun onPageSelected(position: Int) {
                // The counter is incremented before the presenter is told, so the first selection
                // is reported as 1.
                counter++
                adapter?.select(position)
                presenterNew.onSwipeCardTariff(position, counter)
            }
        })
        // first throws if the pager has no RecyclerView child. The 28 dp side padding, with
        // clipToPadding off, lets the neighbouring cards show at the edges.
        val recyclerView =
            binding?.viewPager?.children?.first { it is RecyclerView } as RecyclerView
        val rtl = Utils.isRtl(this)
        recyclerView.setPadding(PADDING_CARDS_DEFAULT.dpToPx, 0, PADDING_CARDS_DEFAULT.dpToPx, 0)
        recyclerView.clipToPadding = false
        recyclerView.addItemDecoration(ItemDecorationTariffs(rtl))

        //если не выбрана позиция, то стартуем со второй, затем обратно на нулевую
        if (startPosition == 0) {
            // Posting waits for layout so the root width is known. The pager opens on item 1,
            // shifted one screen width to the left and invisible. After 250 ms it slides in and
            // fades in over 400 ms, and after another 250 ms it scrolls to item 0 over 600 ms. The
            // coroutine is tied to the lifecycle, so its delays end when the activity is
            // destroyed.
            binding?.root?.post {
                binding?.viewPager?.setCurrentItem(1, false)
                binding?.viewPager?.translationX = -1f * (binding?.root?.width?.toFloat() ?: 0f)
                binding?.viewPager?.alpha = 0f

                lifecycleScope.launch {
                    delay(250)
                    binding?.viewPager?.animate()?.translationX(0f)
                        ?.setDuration(400)
                        ?.alpha(1f)
                        ?.start()

                    delay(250)
                    binding?.viewPager?.setCurrentItemAnim(0, 600)
                }
            }
        } else {
            // A chosen start position is shown at once, without the slide-in.
            binding?.viewPager?.setCurrentItem(startPosition, false)
            binding?.viewPager?.alpha = 1f
        }
    }

    override fun closePaywall() {
        // The realtime settings are notified before finish, so the close is recorded even though
        // the activity is ending.
        saleRealtimeSettings.onCloseFirstPaywall()
        finish()
    }


    override fun showedInfoFunctionListener(isShowed: Boolean) {
        presenterNew.setInfoFunctionShowed(isShowed)
    }

    override fun showSuccessScreen(type: String, product: String) {
        // A purchase is reported to the realtime settings only for the "parent_activity" referer.
        if (referer == "parent_activity")
            saleRealtimeSettings.onBuyOnFirstPaywall()

        presenterNew.onClosePaywall()
        SuccessPaymentManager.showScreen(
            this,
            "subscription",
            referer,
            type,
            product
        )
    }

    override fun showSuccessScreenEmergency(type: String, product: String) {
        // In the emergency flow a purchase opens the dispatch form instead of the usual success
        // screen.
        EmergencyDispatchFormActivity.show(
            this,
            referer,
            type,
            product
        )
    }

    override fun setAppSkuDetails(appSkuDetails: List<AppSkuDetails>) {
        adapter?.loadSkuDetails(appSkuDetails)
    }

    override fun getActivityResultCallback(): ActivityResultCallback = this

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff?) {
        // A null tariff returns early, so the presenter never gets a null plan.
        presenterNew.onSelectedPlan(isYear, tariff ?: return)
    }

    override fun onBtnClickBuy() {
        presenterNew.onBuyButtonClicked(isFromPopupNotActivate, referer)
    }

    override fun onBtnClickClose() {
        presenterNew.onBackButtonClicked()
    }

    override fun showErrorDialog(skuString: String) {
        buyOnSiteDialog(skuString)
    }

    private fun animateCards(offset: Float) {
        if (Utils.isRtl(this)) {
            // Offsets of exactly 0 and 1 change nothing. In RTL, an offset of 0.3 gives card 0 an
            // alpha of 0.7 and card 1 an alpha of 0.3; in LTR, both cards get the offset itself.
            if (offset != 1f && offset != 0f) {
                adapter?.setAlpha(0, 1 - offset)
                adapter?.setAlpha(1, offset)
            }
        } else {
            if (offset != 1f && offset != 0f) {
                adapter?.setAlpha(0, offset)
                adapter?.setAlpha(1, offset)
            }
        }
    }

    /**
     * Plays show (250 ms), slide (1500 ms) and hide (250 ms), then repeats them through clones,
     * for 4000 ms in all. All steps change one shared layout params object and assign it again so
     * that the new bias triggers a relayout.
     */
    private fun startHandAnimation() {
        binding?.handImageView?.alpha = 0f
        val layoutParams =
            binding?.handImageView?.layoutParams as ConstraintLayout.LayoutParams
        val showHandAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                binding?.handImageView?.alpha = (it.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    // The hand is placed at the end of its constraint (bias 1) before it fades in,
                    // so it starts from the same spot each time.
                    layoutParams.horizontalBias = 1f
                    binding?.handImageView?.layoutParams = layoutParams
                    binding?.handImageView?.visibility = View.VISIBLE
                }
            })
            duration = 250L
            interpolator = AccelerateInterpolator()
        }

        val animateHandAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                // The bias goes from 1 to 0, moving the hand across to the start of its
                // constraint.
                layoutParams.horizontalBias = (it.animatedValue as Float)
                binding?.handImageView?.layoutParams = layoutParams
            }
            duration = 1500L
        }

        val hideHandAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                binding?.handImageView?.alpha = (it.animatedValue as Float)
            }
            duration = 250L
            interpolator = AccelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    // GONE after the fade also removes the hand from layout between and after the
                    // runs.
                    binding?.handImageView?.visibility = View.GONE
                }
            })
        }

        val showHandAnimator2 = showHandAnimator.clone()
        val animateHandAnimator2 = animateHandAnimator.clone()
        val hideHandAnimator2 = hideHandAnimator.clone()
        val handAnimatorSet = AnimatorSet().apply {
            playSequentially(
                showHandAnimator,
                animateHandAnimator,
                hideHandAnimator,
                showHandAnimator2,
                animateHandAnimator2,
                hideHandAnimator2
            )
        }
        handAnimatorSet.start()
    }

    private fun buyOnSiteDialog(product: String) {
        // Nothing is shown once the activity is finishing, since a dialog needs a live window.
        if (isFinishing) return
        val params = HashMap<String, String>().apply {
            // The parameters always describe a failed yearly purchase from the subscription
            // paywall, together with this referer and product.
            put("reason", "fail")
            put("source", "subscription")
            put("type", "year")
            put("ar", referer)
            put("product", product)
        }
        SuccessPaymentManager.showPayOnSiteDialog(this, params, product)
    }

    companion object {
        private const val DURATION_DELAY = 1750L
        /**
         * Side padding of the card list in dp; it is converted to pixels where it is used.
         */
        private const val PADDING_CARDS_DEFAULT = 28
    }
}
