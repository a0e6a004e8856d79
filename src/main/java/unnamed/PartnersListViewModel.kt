package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The partners of one map pin (PartnersListFragment's ids): each looked up among the points the map
 * loaded; null while they load. A partner that is found nowhere is left out. A tap on a partner
 * opens its page, as a pin of one partner does.
 */
internal class PartnersListViewModel(
    private val partnerIds: LongArray,
    private val partnersInteractor: PartnersInteractor,
    private val partnerCallback: PartnerCallback,
) : ViewModel() {

    private val _partners = MutableStateFlow<List<Partner>?>(null)
    val partners: StateFlow<List<Partner>?> = _partners

    init {
        viewModelScope.launch {
            _partners.value = partnerIds.toList().mapNotNull { partnersInteractor.getPartner(it).getOrNull() }
        }
    }

    fun onPartnerClick(partner: Partner) {
        partnerCallback.onUrlReceived(partner.partnerLink)
    }
}
