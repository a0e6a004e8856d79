package org.nordatra.auth;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The signed-in user of this device: server id, API token, account type and the server's string
 * settings. Subclasses (ParentUser) add what their app stores; {@link #copy()} gives an independent
 * copy.
 */
public abstract class User implements SettingsOwner, Serializable {

    private String id = "";
    private String token = "";
    private String type = "";
    private Map<String, String> settings = new HashMap<>();

    public abstract User copy();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getSettings() {
        return settings;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    @Nullable
    @Override
    public String getSetting(@NotNull String key) {
        return settings == null ? null : settings.get(key);
    }

    @Override
    public void setSetting(@NotNull String key, @Nullable String value) {
        if (settings == null) {
            settings = new HashMap<>();
        }
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    /** The user's own phone number, as the account's settings hold it; null when none is set. */
    public String phone() {
        return getSetting("phone");
    }

    @Override
    public boolean hasSetting(@NotNull String key) {
        return getSetting(key) != null;
    }

    @NotNull
    @Override
    public Map<String, String> getImmutableSetting() {
        return settings == null ? new HashMap<>() : new HashMap<>(settings);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + ", type=" + type + ")";
    }
}
