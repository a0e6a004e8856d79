/*
 * Maps a promo card JSON object through Gson by the annotated keys; fields have no constructor and
 * are set reflectively, so setters stay private.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PromoCard {
    @SerializedName(value = "type")
    var type: MediaType2? = null
        private set
    @SerializedName(value = "url")
    lateinit var url: String
        private set
    @SerializedName(value = "imageUrl")
    lateinit var imageUrl: String
        private set
    @SerializedName(value = "cover")
    lateinit var cover: String
        private set
    @SerializedName(value = "action")
    private lateinit var action: String
    @SerializedName(value = "icon")
    private lateinit var icon: String
    @SerializedName(value = "btnText")
    private lateinit var btnText: String
    @SerializedName(value = "btnIconUrl")
    private lateinit var btnIconUrl: String
}
