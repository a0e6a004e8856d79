package org.nordatra.app.newarch.service.pinguinator

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import java.io.Serializable
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.activityes.web.WebFullActivity
import org.nordatra.app.activityes.web.WebPopUpActivity
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.family.parent.Child
import org.nordatra.map.view.MapContainer
import org.nordatra.maps.common.mapobject.IconMapObject
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.maps.common.model.ScreenPoint
import org.nordatra.network.ApiParamsProvider
import org.nordatra.uikit.extensions.getDpToPx
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class PinguinatorViewUtils : KoinComponent {
    private val apiParamsProviderImpl: ApiParamsProvider by inject()
    private val analytics: AnalyticsTracker by inject()
    private val sharedPreferences: SharedPreferences by inject()
    private val pinguinatorInteractor: PinguinatorInteractor by inject()

    private val lastActionSendKey = "LAST_ACTION_SEND_PINGUINATOR"

    private var pingoMapObject: IconMapObject? = null
    private var pingoLocation: MapLocation? = null
    private var pinguin: Penguin? = null // актуальный пингвин с сервера.

    // зачем нужно: прибитие к зуму. Определяет, показывать ли пингво.
    // как:если зум выше этого - то показывем пингво
    // можно ли: можно менять
    private val normalZoom = 14.8F

    // зачем нужно: актуальное состояние по скрытию/показу фрагмента.
    private var isHiddenFragment = false

    /**
     * Used both as the prefix of the analytics event names and as the "ar" extra.
     */
    private val pingoKeyReferer = "communication_on_map"

    companion object {
        const val pingoPointId = "pingo_promo_point"
    }

    fun createPingoMapObj(
        pingo: Penguin,
        mapContainer: MapContainer
    ) {
        mapContainer.post {
            pinguin = pingo
            pingoTrackViewing(pingo)
            if (isZoomCorrect(mapContainer)) {
                addOrUpdatePingoOnMap(mapContainer)
            }
            if (isZoomCorrect(mapContainer)) { // как: чтоб обновить сразу же
                addOrUpdatePingoOnMap(mapContainer)
            }
        }
    }

    // зачем нужно: пингво спавнится сразу же где-то. как: заранее установим ему точку
    // можно  ли: можно менять
    fun setPingoLocation(
        mapContainer: MapContainer,
    ) {
        // если не в первый раз приходит пингвин
        if (pingoLocation != null) {
            // The spawn point is fixed once, and later penguins reuse it.
            return
        }
        val pointPingo = generateScreenPointForPingo(mapContainer)
        pingoLocation =
            mapContainer.toMapLocation(pointPingo.x, pointPingo.y)
    }

    // если нужно обновить картинки, положение на карте и так далее
    fun onMoveCameraMapView(mapContainer: MapContainer) {
        if (isZoomCorrect(mapContainer)) {
            showPingo(mapContainer)
        } else {
            hidePingo(mapContainer)
        }
    }

    private fun generateScreenPointForPingo(map: MapContainer): ScreenPoint {
        // зачем нужно: находим дефолтное место, где должен быть пингвин на картинке.
        // как: относительно нижнего левого угла
        val pingoX = 80.dpToPx
        // Measured from the bottom-left corner. For example, at density 2 with a map height of
        // 1000 px, the point is (160, 700).
        val pingoY =
            map.height - 150.dpToPx
        return ScreenPoint(pingoX, pingoY)
    }

    fun hidePingo(mapContainer: MapContainer) {
        pingoMapObject = pingoMapObject?.copy(
            isVisible = false
        )
        addOrUpdatePingoOnMap(mapContainer)
    }

    fun clickPingo(
        context: Context,
        child: Child
    ) {
        // если не видимый  - то вообще ничего не делать с ним
        if (pingoMapObject?.isVisible != true) {
            return
        }
        val pinguinLocal = this.pinguin ?: return
        val action = pinguinLocal.action
        // A failure inside the block, for example from startActivity, is only logged. The click
        // event is then not sent.
        emptyActionCheck {
            when (action.type) {
                "web" -> {
                    val getParamUrl = action.arg["url"]
                    if (getParamUrl is String) {
                        openWebFullPopUp(getParamUrl, context, child)
                    }
                }

                "web_popup" -> {
                    val getParamUrl = action.arg["url"]
                    if (getParamUrl is String) {
                        openWebPopUp(getParamUrl, context, child)
                    }
                }

            }
            // This event is sent for any action type that does not throw, including types that
            // open nothing.
            analytics.track(
                AnalyticsEvent.Map(
                    name = "${pingoKeyReferer}_clicked",
                    data = mapOf("type" to pinguinLocal.stateForAnalytics.toString()),
                    sendViaDirectSender = true,
                    sendViaInternalSender = true
                )
            )
        }

    }

    internal fun openWebFullPopUp(
        getParamUrl: String,
        context: Context,
        child: Child
    ) {
        val intent = Intent(context, WebFullActivity::class.java).apply {
            putExtra("url", addGetParamsUrl(getParamUrl))
            putExtra("go_back_active_on_webview", false)
            putExtra("ar", pingoKeyReferer)
            // The cast throws if Child is not Serializable. From clickPingo that is caught by
            // emptyActionCheck.
            putExtra("EXTRA_CHILD", child as Serializable)
        }
        context.startActivity(intent)
    }

    internal fun openWebPopUp(getParamUrl: String, context: Context, child: Child) {
        val intent = Intent(context, WebPopUpActivity::class.java).apply {
            putExtra("url", addGetParamsUrl(getParamUrl))
            putExtra("go_back_active_on_webview", false)
            putExtra("ar", pingoKeyReferer)
            putExtra("EXTRA_CHILD", child as Serializable)
        }
        context.startActivity(intent)
    }

    // зачем нужно: храним последние отправленные состояние пингвина, что бы отправить аналитику - показан и так-далее
    // можно ли: можно менять
    private fun getLastActionSend(): String? {
        // An empty default never equals the seen marker, so a value that was never stored still
        // allows the seen event.
        return sharedPreferences.getString(lastActionSendKey, "")
    }

    // зачем нужно: трекаем показ пингвина
    // как: проверяем, что раньше не отправлялся и вот это состояние
    // можно ли: можно менять
    private fun pingoTrackViewing(
        pingoParam: Penguin? = null
    ) {
        val pinguin = pingoParam ?: pinguin ?: return // если нет пингвина с сервера
        // The seen event goes out once per stored marker. Because it is kept in shared
        // preferences, it is skipped even after a restart until setHidden(false) clears it.
        if (!isHiddenFragment && pinguin.enabled == 1 &&
            "${pingoKeyReferer}_seen" != getLastActionSend()
        ) {
            analytics.track(
                AnalyticsEvent.Map(
                    "${pingoKeyReferer}_seen",
                    mapOf("type" to pinguin.stateForAnalytics.toString()),
                    sendViaDirectSender = true,
                    sendViaInternalSender = true
                )
            )
            sharedPreferences.edit().putString(lastActionSendKey, "${pingoKeyReferer}_seen")
                .apply()
        }
    }

    private fun addGetParamsUrl(url: String): String {
        var urlLocal = url
        apiParamsProviderImpl.getParams().forEach {
            val newKey = when (it.key) {
                "u" -> "token"
                "app_version" -> "appVersion"
                else -> it.key
            }
            // Always joins with "&", so the url must already carry a query string. The keys "u"
            // and "app_version" are renamed to "token" and "appVersion".
            urlLocal += "&$newKey=${it.value}"
        }

        return urlLocal
    }

    /**
     * Грузим иконку пингвина
     */
    private fun loadPingoIcon(
        pingoParam: Penguin,
        complete: (bitmap1: Bitmap) -> Unit
    ) {
        ImageLoaderWrapper.loadImage(
            pingoParam.imageUrl,
            pingoParam.imageWidth.dpToPx,
            pingoParam.imageWidth.dpToPx
        ) {
            // A failed load yields no bitmap, and the map object is then left as it was.
            it ?: return@loadImage
            complete(it)
        }
    }

    /**
     * A missing zoom level counts as 0, so the penguin stays hidden until the zoom is strictly
     * above 14.8.
     */
    private fun isZoomCorrect(map: MapContainer) = (map.getZoomLevel() ?: 0F) > normalZoom

    private fun showPingo(map: MapContainer) {
        val isEnabledFeature = pinguinatorInteractor.isEnabled()
        // When the feature is off, the object keeps its current visibility, so a hidden penguin
        // stays hidden.
        if (!isEnabledFeature) { // если фича отключена
            return
        }
        pingoMapObject = pingoMapObject?.copy(
            isVisible = true
        )
        addOrUpdatePingoOnMap(map)
    }

    // зачем нужно: т.к. нужно обновить картинку или isVisible, что-то скрыли или ещё что. Главное что обновить пингво
    // как: пересоздает пингво, с учётом всех параметров: isVisible, картинка,
    // можно ли: можно менять здесь и в смежных функциях, где вызывается, если они касаются пингво

    private fun addOrUpdatePingoOnMap(map: MapContainer) {
        pinguin?.let { pingoPinguin ->
            loadPingoIcon(
                pingoParam = pingoPinguin,
                complete = { pingoBitmap ->
                    val pingoLocationLocal = pingoMapObject?.location ?: pingoLocation ?: return@loadPingoIcon
                    pingoMapObject = IconMapObject(
                        id = pingoPointId,
                        location = pingoLocationLocal,
                        icon = pingoBitmap,
                        clickBounds = null,
                        isVisible = pingoMapObject?.isVisible ?: true
                    )
                    pingoMapObject?.let {
                        map.putMapObject(it)
                    }
                })
        }
    }

    fun setHidden(
        hidden: Boolean
    ) {
        if (!hidden) {
            // Clearing the marker lets the next pingoTrackViewing send the seen event again after
            // the fragment is shown.
            sharedPreferences.edit().putString(lastActionSendKey, "").apply()
        }
        isHiddenFragment = hidden
    }

    private fun emptyActionCheck(actionRun: () -> Unit) {
        try {
            actionRun()
        } catch (err: Exception) {
            Timber.e(err)
        }
    }

}
