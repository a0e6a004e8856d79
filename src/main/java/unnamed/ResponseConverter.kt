/*
 * A Retrofit converter that turns a ResponseBody into T by passing the kotlinx.serialization
 * strategy and the body to BodyDecoder.decode.
 */
package unnamed

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

internal class ResponseConverter<out T : Any>(loader: DeserializationStrategy<T>, private val serializer: BodyDecoder) : Converter<ResponseBody, T> {
    private val loader: DeserializationStrategy<T> = loader

    override fun convert(value: ResponseBody): T {
        return serializer.decode(loader, value)
    }
}
