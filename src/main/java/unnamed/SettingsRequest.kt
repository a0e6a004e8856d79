package unnamed

import kotlinx.serialization.Serializable

/** Body of user.setSettings: setting name to value. */
@Serializable
class SettingsRequest(val settings: Map<String, String>)
