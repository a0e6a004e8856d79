/*
 * Adds headers to an OkHttp request that describe the device, locale, timezone and app version.
 */
package unnamed

import android.content.Context
import android.os.Build
import okhttp3.Request
import org.nordatra.geo.network.R
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

fun Request.Builder.addDeviceHeaders(
    context: Context,
    appVersion: String
) = header("Accept-Encoding", "gzip")
    .header("Geo-Version", "4.72")
    .header("Geo-Device", "android/${Build.MANUFACTURER.replace(" ", "_")}/${Build.VERSION.SDK_INT}")
    .header("Geo-Locale", context.getString(R.string.lang))
    .header("Geo-Timezone", TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getOffset(Date().time).toLong()).toString())
    .header("Geo-AppVersion", appVersion)
