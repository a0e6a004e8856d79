/*
 * Supplies Gson with the full generic type ArrayList<BillingInformation> for list deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import org.nordatra.billing.domain.billingInformation.BillingInformation

class BillingListTypeToken : TypeToken<ArrayList<BillingInformation>>()
