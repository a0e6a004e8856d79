/*
 * Single-method callback that receives a billing result together with the list of purchases.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener2 {
    void onPurchasesUpdated(@NonNull com.android.billingclient.api.d billingResult,
            List<Purchase> purchases);
}
