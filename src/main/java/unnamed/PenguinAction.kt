package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What kind of action need to do
 *
 * @param type type of the action
 * @property arg - additional arguments.
 */
@Serializable
@SerialName("org.nordatra.app.newarch.service.pinguinator.PenguinAction")
data class PenguinAction   (
  @SerialName("type") val type: String,
  @SerialName("arg") val arg: Map<String, String>
)
