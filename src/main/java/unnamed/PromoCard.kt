package unnamed

import com.google.gson.annotations.SerializedName as n6b

/**
 * Reading any lateinit field before it is assigned throws; only type may stay null.
 */
class PromoCard {
    @n6b(value = "type")
    var type: MediaType2? = null
        private set
    @n6b(value = "url")
    lateinit var url: String
        private set
    @n6b(value = "imageUrl")
    lateinit var imageUrl: String
        private set
    @n6b(value = "cover")
    lateinit var cover: String
        private set
    @n6b(value = "action")
    private lateinit var action: String
    @n6b(value = "icon")
    private lateinit var icon: String
    @n6b(value = "btnText")
    private lateinit var btnText: String
    @n6b(value = "btnIconUrl")
    private lateinit var btnIconUrl: String
}
