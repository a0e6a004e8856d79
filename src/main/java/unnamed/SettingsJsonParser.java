/*
 * Turns a settings JSON object into AppSettings by reading its settings_version and letting the
 * transform chosen for that version build the result. A missing or non-integer settings_version
 * makes getInt throw JSONException.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the {@link AppSettings} from a settings JSON object.
 */
class SettingsJsonParser {
    private final SettingsSource settingsSource;

    SettingsJsonParser(SettingsSource settingsSource) {
        this.settingsSource = settingsSource;
    }

    private static SettingsJsonTransform getSettingsTransform(int i10) {
        // Only version 3 has its own transform; any other number is logged and gets the default
        // transform.
        if (i10 != 3) {
            Logger.getInstance().log("Could not determine SettingsJsonTransform for settings version " + i10 + ". Using default settings values.");
            return new DefaultSettingsTransform();
        }
        return new SettingsV3JsonTransform();
    }

    public AppSettings parse(JSONObject jSONObject) throws JSONException {
        return getSettingsTransform(jSONObject.getInt("settings_version")).buildSettings(this.settingsSource, jSONObject);
    }
}
