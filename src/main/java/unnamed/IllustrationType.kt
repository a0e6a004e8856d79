package unnamed

import androidx.annotation.DrawableRes
import org.nordatra.tenetds.R

/**
 * The picture of a graphic block. The order is the order of the illustrationType XML values; OFF
 * shows none.
 */
enum class IllustrationType(@DrawableRes val imageRes: Int?) {
    OFF(null),
    CR_CONFUSION(R.drawable.illustration_cr_confusion),
    CR_FAMILY_2(R.drawable.illustration_cr_family_2),
    CR_GIFT(R.drawable.illustration_cr_gift),
    CR_GIFT_2(R.drawable.illustration_cr_gift_2),
    CR_IMA_JOKE_FOR_YOU(R.drawable.illustration_cr_ima_joke_for_you),
    CR_PHONE_2(R.drawable.illustration_cr_phone_2),
    CR_PHONE_4(R.drawable.illustration_cr_phone_4),
    CR_PIG(R.drawable.illustration_cr_pig),
    CR_RUN(R.drawable.illustration_cr_run),
    CR_SEARCH(R.drawable.illustration_cr_search),
    CR_SEEN_SOME_SHIT_ERROR(R.drawable.illustration_cr_seen_some_shit_error),
    GB_HISTORY_PLACE_PAYWALL(R.drawable.illustration_gb_history_place_paywall),
    CR_STARLOVER(R.drawable.illustration_cr_starlover),
}
