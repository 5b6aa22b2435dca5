/*
 * Save persistence. init supplies the preferences, and each entry is then one JSON string stored
 * under its name. load always returns an object: the parsed save, or a fresh instance when the
 * save is missing or fails to parse. save overwrites the string and flushes straight away.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.gui.GameUtils;
import com.gui.Gold;

/**
 * Keeps each save entry as one JSON string in the preferences, under the entry's name. Gold is
 * written as its digit string.
 */
public class DataStorage {
    private Preferences preferences;
    /**
     * Writes standard JSON, with quoted keys and strings.
     */
    private final Json json = new Json(JsonWriter.OutputType.json);

    public DataStorage() {
        // Without this, a save that still holds a removed or renamed field would make fromJson
        // throw. The catch below would then replace the whole entry with a fresh instance.
        json.setIgnoreUnknownFields(true);
        // Gold goes to JSON as its toString digits and comes back through the Gold(String)
        // constructor, so both must agree on the format.
        json.setSerializer(Gold.class, new Json.Serializer<Gold>() {
            @Override
            public void write(Json json, Gold object, Class knownType) {
                json.writeValue(object.toString());
            }

            @Override
            public Gold read(Json json, JsonValue jsonData, Class type) {
                return new Gold(jsonData.asString());
            }
        });
    }

    /**
     * Must run before load or save, which both use preferences directly.
     */
    public void init(Preferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A missing or unreadable entry gives a fresh instance of cls.
     */
    public LoadResult load(String name, Class cls) {
        LoadResult result = new LoadResult();
        // The raw text is returned along with the data, even when it fails to parse.
        result.raw = preferences.getString(name, null);
        if (result.raw != null) {
            try {
                result.data = json.fromJson(cls, result.raw);
            } catch (Exception e) {
                GameUtils.debugLog("DataStorage", "bad save " + name, e);
            }
        }
        // Also covers a parse that yields null, such as a stored "null".
        if (result.data == null) result.data = GameUtils.newInstanceOf(cls);
        return result;
    }

    public void save(String name, Object data) {
        preferences.putString(name, json.toJson(data));
        // Flushes on every save. DataStore's dirty flag and interval keep calls from arriving
        // every frame.
        preferences.flush();
    }

    public static class LoadResult {
        public Object data;
        public String raw;
    }
}
