/*
 * Loads UI layouts from JSON files under ui/ and turns them into node trees, parsing each path
 * once and keeping the parsed tree in a static cache. load fills a node the caller already has,
 * while instantiate and build first create the node from the JSON "class" or "type" and apply its
 * own properties. Both go through fill, which sets the size, appends built children and items, and
 * then picks the first page of each controller. build also follows a "ref" path to reuse another
 * layout's contents.
 */
package com.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Builds node trees from the JSON layouts ui/&lt;path&gt;.json. Per node: create it (by "class",
 * else by "type"), load its "ref" layout if it has no children yet, apply its properties, build
 * its children and list items, then set the first page of each declared controller.
 */
final class LayoutLoader {
    /**
     * Parsed layouts keyed by path; every later read of the same path returns this same JsonValue
     * tree, so the tree is shared by all nodes built from it.
     */
    private static final ObjectMap<String, JsonValue> cache = new ObjectMap<>();

    private LayoutLoader() {
    }

    static FileHandle file(String path) {
        return Gdx.files.internal("ui/" + path + ".json");
    }

    static boolean exists(String path) {
        // The cache is checked first, so a layout that was already read counts as existing without
        // another file lookup.
        return cache.containsKey(path) || file(path).exists();
    }

    static JsonValue read(String path) {
        JsonValue json = cache.get(path);
        if (json == null) {
            FileHandle file = file(path);
            // A missing file throws instead of returning null; callers that can do without the
            // layout should check exists first.
            if (!file.exists()) throw new GdxRuntimeException("Layout not found: " + file.path());
            json = new JsonReader().parse(file);
            cache.put(path, json);
        }
        return json;
    }

    /** Loads a layout into an existing node. */
    static JsonValue load(Node node, String path) {
        JsonValue json = read(path);
        fill(node, json);
        return json;
    }

    private static void fill(Node node, JsonValue json) {
        // The size is set only when at least one key is present, and a missing key becomes 0: a
        // layout with only "width": 200 gives 200 by 0. The natural width and height are set as
        // well as the box size.
        if (json.has("width") || json.has("height")) {
            node.width = json.getFloat("width", 0);
            node.height = json.getFloat("height", 0);
            node.setSize(node.width, node.height);
        }
        addChildren(node, json);
        selectFirstPages(node, json);
    }

    private static void selectFirstPages(Node node, JsonValue json) {
        JsonValue controllers = json.get("controllers");
        if (controllers != null) {
            for (JsonValue c = controllers.child; c != null; c = c.next) {
                // Only the first entry of each controller becomes its starting page, and empty
                // controllers are skipped: "tab": ["a", "b"] puts tab to a into the node's page
                // map.
                if (c.size > 0) node.data.put(c.name, c.child.asString());
            }
        }
    }

    private static void addChildren(Node node, JsonValue json) {
        // Entries under "children" are appended before entries under "items", each list in file
        // order.
        for (String key : new String[]{"children", "items"}) {
            JsonValue list = json.get(key);
            if (list != null) {
                for (JsonValue c = list.child; c != null; c = c.next) node.addChild(build(c));
            }
        }
    }

    /** A fresh node from a layout file whose root may name its own class or type. */
    static Node instantiate(String path) {
        JsonValue json = read(path);
        // Unlike load, the root object here decides the node's class and its own properties are
        // applied before the contents are filled in.
        Node node = create(json);
        node.applyState(new WidgetState(json));
        fill(node, json);
        return node;
    }

    static Node build(JsonValue json) {
        Node node = create(json);
        String ref = json.getString("ref", null);
        // The referenced layout is used only while the node has no children yet, so a node that
        // already built children skips it; it is filled before applyState, so the node's own
        // properties are applied after the ref's size.
        if (ref != null && node.children.size == 0) fill(node, read(ref));
        node.applyState(new WidgetState(json));
        addChildren(node, json);
        selectFirstPages(node, json);
        // The value is applied only to ProgressBar nodes, after their children have been built.
        if (node instanceof ProgressBar && json.has("value")) ((ProgressBar) node).setValue(json.getFloat("value"));
        return node;
    }

    private static Node create(JsonValue json) {
        // A "class" entry, a name that Class.forName can resolve, takes precedence over "type".
        String className = json.getString("class", null);
        if (className != null) {
            try {
                return (Node) GameUtils.newInstanceOf(Class.forName(className));
            } catch (ClassNotFoundException e) {
                throw new GdxRuntimeException("Layout class not found: " + className, e);
            }
        }
        // A missing type counts as "node", and an unknown type also gives a plain Node.
        switch (json.getString("type", "node")) {
            case "image": return new BarImage();
            case "sprite": return new ImageNode();
            case "text": return new IconLabel();
            case "button": return new UiButton();
            case "progress": return new ProgressWidget();
            case "list": return new ListView();
            default: return new Node();
        }
    }
}
