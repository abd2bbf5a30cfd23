// Part of the firebase-firestore stand-in (the library is not served): turns the app's model
// objects into stored field maps and back by reflection over public getters, setters and fields.
// @Exclude drops a property; @IgnoreExtraProperties silences the warning for unknown fields.
// Stored values are normalised as the store keeps them: whole numbers as Long, fractions as
// Double, dates as Date, lists as ArrayList and maps as HashMap.
package com.google.firebase.firestore;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class ModelMapper {
    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private ModelMapper() {
    }

    /** Normalises any value the app writes (model object, map, list, number, date...). */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Short and Byte widen to Long here, whereas among numbers the library's mapper accepts
        // only int, long, float and double and throws for Short and Byte.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            throw new IllegalArgumentException("Numbers of type " + value.getClass().getSimpleName() + " are not supported");
        }
        // A Character is stored here as a one-letter String, whereas the library's mapper throws
        // for Character values and asks for Strings.
        if (value instanceof Character) {
            return value.toString();
        }
        // A Date stays a Date in this store, so get() on that field later returns a Date, whereas
        // the library hands a stored date back as a Timestamp.
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        // Any Collection, a Set included, becomes an ArrayList here, whereas the library's mapper
        // serializes only Lists and throws for other Collections.
        if (value instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(toStored(item));
            }
            return list;
        }
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) entry.getKey(), toStored(entry.getValue()));
            }
            return map;
        }
        return bean(value.getClass()).write(value);
    }

    /** Field map of a model object or map written with set/add. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toStoredMap(Object data) {
        Object stored = toStored(data);
        if (!(stored instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a custom Java object, but it was of type: " + data.getClass().getName());
        }
        return (Map<String, Object>) stored;
    }

    /** A deep copy of a stored value, so readers never share the store's own maps and lists. */
    static Object copy(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        if (value instanceof Map) {
            return copyMap((Map<?, ?>) value);
        }
        return value;
    }

    static HashMap<String, Object> copyMap(Map<?, ?> map) {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** Builds an instance of cls from a stored field map; throws when a value does not fit. */
    static <T> T toObject(Map<String, Object> data, Class<T> cls) {
        return bean(cls).read(data, "");
    }

    private static Bean bean(Class<?> cls) {
        Bean bean = BEANS.get(cls);
        if (bean == null) {
            bean = new Bean(cls);
            BEANS.put(cls, bean);
        }
        return bean;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type, String path) {
        if (value == null) {
            return null;
        }
        if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0], path);
        }
        if (type instanceof TypeVariable) {
            return convert(value, Object.class, path);
        }
        if (type instanceof GenericArrayType) {
            throw fail(path, "Converting to Arrays is not supported, please use Lists instead");
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] args = parameterized.getActualTypeArguments();
            if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
                if (!(value instanceof List)) {
                    throw fail(path, "Expected a List, but got a " + value.getClass());
                }
                ArrayList<Object> list = new ArrayList<>();
                List<?> source = (List<?>) value;
                for (int i = 0; i < source.size(); i++) {
                    list.add(convert(source.get(i), args[0], path + "[" + i + "]"));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                if (!(value instanceof Map)) {
                    throw fail(path, "Expected a Map while deserializing, but got a " + value.getClass());
                }
                HashMap<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) entry.getKey(), convert(entry.getValue(), args[1], path + "." + entry.getKey()));
                }
                return map;
            }
            return convert(value, raw, path);
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return copy(value);
        }
        if (cls == String.class) {
            if (value instanceof String) {
                return value;
            }
            throw fail(path, "Failed to convert value of type " + value.getClass().getName() + " to String");
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            throw fail(path, "Failed to convert value of type " + value.getClass().getName() + " to boolean");
        }
        if (cls == Integer.class || cls == int.class || cls == Short.class || cls == short.class
                || cls == Byte.class || cls == byte.class) {
            if (value instanceof Number) {
                double number = ((Number) value).doubleValue();
                if (number < Integer.MIN_VALUE || number > Integer.MAX_VALUE) {
                    throw fail(path, "Numeric value out of 32-bit integer range: " + value);
                }
                int whole = ((Number) value).intValue();
                // Reading into short or byte narrows the int here, so 300 read into a byte gives
                // 44, whereas the library's mapper does not deserialize to short or byte and
                // throws.
                if (cls == Short.class || cls == short.class) {
                    return (short) whole;
                }
                if (cls == Byte.class || cls == byte.class) {
                    return (byte) whole;
                }
                return whole;
            }
            throw fail(path, "Failed to convert a value of type " + value.getClass().getName() + " to int");
        }
        if (cls == Long.class || cls == long.class) {
            if (value instanceof Number) {
                // A Double beyond the long range saturates here: 1e19 gives Long.MAX_VALUE. The
                // library's mapper throws for it with a numeric range error instead.
                return ((Number) value).longValue();
            }
            throw fail(path, "Failed to convert a value of type " + value.getClass().getName() + " to long");
        }
        if (cls == Double.class || cls == double.class) {
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            }
            throw fail(path, "Failed to convert a value of type " + value.getClass().getName() + " to double");
        }
        if (cls == Float.class || cls == float.class) {
            if (value instanceof Number) {
                return ((Number) value).floatValue();
            }
            throw fail(path, "Failed to convert a value of type " + value.getClass().getName() + " to float");
        }
        if (cls == Date.class) {
            if (value instanceof Date) {
                return new Date(((Date) value).getTime());
            }
            throw fail(path, "Failed to convert value of type " + value.getClass().getName() + " to Date");
        }
        if (cls.isEnum()) {
            if (value instanceof String) {
                try {
                    return Enum.valueOf((Class<Enum>) cls, (String) value);
                } catch (IllegalArgumentException e) {
                    throw fail(path, "Could not find enum value of " + cls.getName() + " for value \"" + value + "\"");
                }
            }
            throw fail(path, "Expected a String while deserializing to enum " + cls + " but got a " + value.getClass());
        }
        if (cls == byte[].class) {
            if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            }
            throw fail(path, "Failed to convert value of type " + value.getClass().getName() + " to byte[]");
        }
        if (cls.isArray()) {
            throw fail(path, "Converting to Arrays is not supported, please use Lists instead");
        }
        if (List.class.isAssignableFrom(cls) || cls == Collection.class) {
            if (value instanceof List) {
                return copy(value);
            }
            throw fail(path, "Expected a List, but got a " + value.getClass());
        }
        if (Map.class.isAssignableFrom(cls)) {
            if (value instanceof Map) {
                return copy(value);
            }
            throw fail(path, "Expected a Map while deserializing, but got a " + value.getClass());
        }
        if (value instanceof Map) {
            return bean(cls).read((Map<String, Object>) value, path);
        }
        throw fail(path, "Can't convert object of type " + value.getClass().getName() + " to type " + cls.getName());
    }

    private static RuntimeException fail(String path, String message) {
        return new RuntimeException("Could not deserialize object. " + message
                + (path.isEmpty() ? "" : " (found in field '" + path.substring(path.startsWith(".") ? 1 : 0) + "')"));
    }

    private static String propertyName(String methodName) {
        String rest = methodName.startsWith("is") ? methodName.substring(2) : methodName.substring(3);
        char[] chars = rest.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /** Properties of one model class, gathered once. */
    private static final class Bean {
        final Class<?> cls;
        final boolean ignoreExtra;
        final Map<String, Method> getters = new LinkedHashMap<>();
        final Map<String, Method> setters = new HashMap<>();
        final Map<String, Field> fields = new LinkedHashMap<>();
        final Set<String> excluded = new HashSet<>();

        Bean(Class<?> cls) {
            this.cls = cls;
            this.ignoreExtra = cls.isAnnotationPresent(IgnoreExtraProperties.class);
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Exclude.class)) {
                        excluded.add(field.getName());
                    }
                }
                for (Method method : c.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Exclude.class)) {
                        String name = method.getName();
                        if ((name.startsWith("get") && name.length() > 3) || (name.startsWith("set") && name.length() > 3)
                                || (name.startsWith("is") && name.length() > 2)) {
                            excluded.add(propertyName(name));
                        }
                    }
                }
            }
            for (Method method : cls.getMethods()) {
                int modifiers = method.getModifiers();
                if (Modifier.isStatic(modifiers) || method.isBridge() || method.isSynthetic()
                        || method.getDeclaringClass() == Object.class || method.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                String name = method.getName();
                int params = method.getParameterTypes().length;
                if (params == 0 && method.getReturnType() != void.class
                        && ((name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2))) {
                    String property = propertyName(name);
                    // When two getters give one property name, such as getUrl and getURL both
                    // giving url, the one that getMethods lists first wins, and Java does not fix
                    // that order, whereas the library's mapper throws on conflicting getters.
                    if (!excluded.contains(property) && !getters.containsKey(property)) {
                        getters.put(property, method);
                    }
                } else if (params == 1 && name.startsWith("set") && name.length() > 3) {
                    String property = propertyName(name);
                    if (!excluded.contains(property) && !setters.containsKey(property)) {
                        setters.put(property, method);
                    }
                }
            }
            for (Field field : cls.getFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || excluded.contains(field.getName())) {
                    continue;
                }
                fields.put(field.getName(), field);
            }
        }

        Map<String, Object> write(Object object) {
            HashMap<String, Object> map = new HashMap<>();
            try {
                for (Map.Entry<String, Method> getter : getters.entrySet()) {
                    map.put(getter.getKey(), toStored(getter.getValue().invoke(object)));
                }
                for (Map.Entry<String, Field> field : fields.entrySet()) {
                    if (!map.containsKey(field.getKey())) {
                        map.put(field.getKey(), toStored(field.getValue().get(object)));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize object of type " + cls.getName(), e);
            }
            return map;
        }

        <T> T read(Map<String, Object> data, String path) {
            if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
                throw fail(path, "Class " + cls.getName() + " can't be instantiated");
            }
            Object object;
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                object = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                throw fail(path, "Class " + cls.getName() + " does not define a no-argument constructor");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not deserialize object. Failed to create " + cls.getName(), e);
            }
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                String key = entry.getKey();
                String fieldPath = path + "." + key;
                try {
                    Method setter = setters.get(key);
                    if (setter != null) {
                        Type type = setter.getGenericParameterTypes()[0];
                        Object value = convert(entry.getValue(), type, fieldPath);
                        if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                            setter.invoke(object, value);
                        }
                        continue;
                    }
                    Field field = fields.get(key);
                    if (field != null) {
                        Object value = convert(entry.getValue(), field.getGenericType(), fieldPath);
                        if (value != null || !field.getType().isPrimitive()) {
                            field.set(object, value);
                        }
                        continue;
                    }
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new RuntimeException(cause);
                }
                if (!ignoreExtra && !excluded.contains(key)) {
                    Log.w("Firestore", "No setter/field for " + key + " found on class " + cls.getName());
                }
            }
            @SuppressWarnings("unchecked")
            T result = (T) object;
            return result;
        }
    }
}
