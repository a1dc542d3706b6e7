// Stand-in for Firebase Realtime Database: one tree kept in memory for this process; every write
// calls at once the value listeners whose location it changed.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object root;
    private long pushCount;
    private final List<Object[]> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    String nextPushKey() {
        return String.format("-%019d", ++pushCount);
    }

    Object valueAt(List<String> path) {
        return valueAt(root, path);
    }

    void write(List<String> path, Object value) {
        Object oldRoot = root;
        root = with(oldRoot, path, 0, value);
        // Each listener runs inside this write, before setValue returns; the real client delivers
        // events later on the main thread.
        for (Object[] r : new ArrayList<>(registrations)) {
            if (registrations.contains(r)) {
                @SuppressWarnings("unchecked")
                List<String> at = (List<String>) r[0];
                tell(r[1], at, valueAt(oldRoot, at), valueAt(root, at));
            }
        }
    }

    void register(List<String> path, Object listener) {
        registrations.add(new Object[]{path, listener});
    }

    void unregister(Object listener) {
        registrations.removeIf(r -> r[1] == listener);
    }

    /** Tells one listener at path what changed there from old to now. */
    void tell(Object listener, List<String> path, Object old, Object now) {
        if (!Objects.equals(old, now)) {
            ((ValueEventListener) listener).onDataChange(new DataSnapshot(keyOf(path), now));
        }
    }

    static String keyOf(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    private static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** A copy of node with the value at path[i..] replaced; nodes left without children go. */
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> copy = ValueMapper.newNode();
        if (node instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> children = (Map<String, Object>) node;
            copy.putAll(children);
        }
        Object child = with(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            copy.remove(path.get(i));
        } else {
            copy.put(path.get(i), child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
