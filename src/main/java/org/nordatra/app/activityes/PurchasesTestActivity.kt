package org.nordatra.app.activityes

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.databinding.ActivityTestPurchasesBinding
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.NativeStoreRepository
import timber.log.Timber

/**
 * The menu's debug screen "Show purchases" (debug builds): the purchases the phone's store holds, one line each
 * (product, order), and a button that hands them all to billing again (StoreInteractor.restoreAll).
 */
class PurchasesTestActivity : AppCompatActivity(), KoinComponent {

    private val storeRepository: NativeStoreRepository by inject()
    private val storeInteractor: StoreInteractor by inject()
    private val disposables = CompositeDisposable()
    private var binding: ActivityTestPurchasesBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTestPurchasesBinding.inflate(layoutInflater).also { setContentView(it.root) }
        binding?.testPurchasesRestore?.setOnClickListener {
            disposables.add(storeInteractor.restoreAll().observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showPurchases() }, { Timber.e(it, "Can't restore purchases") }))
        }
        showPurchases()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun showPurchases() {
        disposables.add(storeRepository.getPurchases().observeOn(AndroidSchedulers.mainThread()).subscribe({ purchases ->
            val container = binding?.testPurchasesContainer ?: return@subscribe
            container.removeAllViews()
            purchases.forEach { purchase ->
                container.addView(TextView(this).apply { text = "${purchase.fmkSku} ${purchase.orderId}" })
            }
        }, { Timber.e(it, "Can't load purchases") }))
    }
}
