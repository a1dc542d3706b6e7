// Part of the Firebase Realtime Database stand-in: turns values and POJOs (via their getters and setters,
// honouring @Exclude) into the stored tree and back. The tree holds String, Boolean, Long, Double and
// maps of children ordered by key; lists are stored as children "0", "1", ...
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {

    private static final String INDEX = "0|[1-9]\\d{0,8}";

    /** Index keys first, in number order, then the other keys in text order. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean ia = a.matches(INDEX), ib = b.matches(INDEX);
        if (ia && ib) {
            return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        }
        return ia != ib ? (ia ? -1 : 1) : a.compareTo(b);
    };

    private ValueMapper() {
    }

    static Map<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        Map<String, Object> node = newNode();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys become text here; the real mapper throws for maps with non-string keys.
                put(node, String.valueOf(e.getKey()), toTree(e.getValue()));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<?>) value) {
                put(node, String.valueOf(i++), toTree(item));
            }
        } else {
            // Only getters are read here, so public fields go unsaved and an enum is handled
            // through its getters; the real mapper saves public fields, stores enum names and
            // throws for arrays.
            for (Method m : value.getClass().getMethods()) {
                String name = propertyOfGetter(m);
                if (name != null && !excluded(m, value.getClass(), name)) {
                    try {
                        put(node, name, toTree(m.invoke(value)));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Could not read " + m, e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    static Object toPlain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int i = 0;
        boolean isList = true;
        for (Object key : map.keySet()) {
            // Only keys 0 to n-1 in full make a list here; the real client also lists integer
            // keys, filling gaps with null, when over half the indices are present.
            isList &= key.equals(String.valueOf(i++));
        }
        if (isList) {
            List<Object> list = new ArrayList<>();
            for (Object child : map.values()) {
                list.add(toPlain(child));
            }
            return list;
        }
        Map<String, Object> plain = new HashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) {
            plain.put((String) e.getKey(), toPlain(e.getValue()));
        }
        return plain;
    }

    static Object toJava(Object node, Type type) {
        Class<?> raw = rawClass(type);
        if (node == null || raw == Object.class) {
            return toPlain(node);
        }
        if (raw == String.class) {
            // Any stored value becomes text here; the real mapper throws unless the stored value
            // is a string.
            return String.valueOf(node);
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            // Narrows with no range check here; the real mapper throws when a long does not fit an
            // int.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
        }
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        if (Collection.class.isAssignableFrom(raw)) {
            List<Object> list = new ArrayList<>();
            for (Object child : map.values()) {
                list.add(toJava(child, typeArgument(type, 0)));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                result.put((String) e.getKey(), toJava(e.getValue(), typeArgument(type, 1)));
            }
            return result;
        }
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object pojo = constructor.newInstance();
            // Properties are set in the order of a HashMap filled key by key, as the real mapper reads them.
            Map<Object, Object> values = new HashMap<>();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                values.put(e.getKey(), e.getValue());
            }
            for (Map.Entry<?, ?> e : values.entrySet()) {
                setProperty(pojo, (String) e.getKey(), e.getValue());
            }
            return pojo;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not make " + raw.getName(), e);
        }
    }

    private static void setProperty(Object pojo, String name, Object node) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : pojo.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1 && !m.isAnnotationPresent(Exclude.class)) {
                m.invoke(pojo, toJava(node, m.getGenericParameterTypes()[0]));
                return;
            }
        }
        Field field = findField(pojo.getClass(), name);
        // Private fields are set here as well; the real mapper sets only public, non-static,
        // non-transient fields.
        if (field != null && !field.isAnnotationPresent(Exclude.class) && !Modifier.isStatic(field.getModifiers())) {
            field.setAccessible(true);
            field.set(pojo, toJava(node, field.getGenericType()));
        }
    }

    private static String propertyOfGetter(Method m) {
        String n = m.getName();
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || n.equals("getClass")) {
            return null;
        }
        int prefix = n.startsWith("get") ? 3
                : n.startsWith("is") && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class) ? 2 : 0;
        if (prefix == 0 || n.length() == prefix) {
            return null;
        }
        return Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1);
    }

    private static boolean excluded(Method getter, Class<?> cls, String name) {
        Field field = findField(cls, name);
        return getter.isAnnotationPresent(Exclude.class) || (field != null && field.isAnnotationPresent(Exclude.class));
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : Object.class;
    }

    private static Type typeArgument(Type type, int i) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[i] : Object.class;
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }
}
