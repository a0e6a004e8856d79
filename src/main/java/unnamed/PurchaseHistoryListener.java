/*
 * Callback that receives the billing result of a purchase history query along with the history
 * records; only the result carries a non-null annotation.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

public interface PurchaseHistoryListener {

    void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, List<PurchaseHistoryRecord> purchases);
}
