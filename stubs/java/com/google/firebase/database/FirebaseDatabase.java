// Replacement for Firebase Realtime Database (not served here): a tree held in memory, with live listeners.
// Its starting content is read once from the JSON file that the system property firebase.database.file
// names; without it the tree starts empty.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ValueEventListener, List<String>> listeners = new LinkedHashMap<>();
    private Object root;

    private FirebaseDatabase(String file) {
        if (file == null) {
            return;
        }
        try {
            root = tree(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    public static FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(System.getProperty("firebase.database.file"));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    void listen(List<String> path, ValueEventListener listener) {
        listeners.put(listener, path);
        deliver(path, listener);
    }

    void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Writes value at path (null removes it) and tells every listener at, below or above it. */
    void set(List<String> path, Object value) {
        root = with(root, path, 0, tree(value));
        for (Map.Entry<ValueEventListener, List<String>> entry : listeners.entrySet()) {
            List<String> other = entry.getValue();
            int shared = Math.min(path.size(), other.size());
            if (path.subList(0, shared).equals(other.subList(0, shared))) {
                deliver(other, entry.getKey());
            }
        }
    }

    private void deliver(List<String> path, ValueEventListener listener) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        main.post(() -> listener.onDataChange(snapshot));
    }

    /** A copy of node with value put at path; nodes are never changed in place, so snapshots stay as taken. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        String key = path.get(depth);
        Map<String, Object> copy = node instanceof Map ? new HashMap<>((Map<String, Object>) node) : new HashMap<>();
        Object child = with(copy.get(key), path, depth + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /** Turns JSON objects and maps into a tree of maps, leaving out empty ones as the database does. */
    private static Object tree(Object value) {
        Map<String, Object> map = new HashMap<>();
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, tree(json.opt(key)));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(entry.getKey().toString(), tree(entry.getValue()));
            }
        } else {
            // Other values stay as parsed, so a JSON array stays a JSONArray and a whole number an
            // Integer, where the real database returns a List and a Long.
            return value == JSONObject.NULL ? null : value;
        }
        map.values().removeIf(child -> child == null);
        return map.isEmpty() ? null : map;
    }
}
