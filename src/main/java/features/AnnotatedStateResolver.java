/*
 * Maps org.json objects into nested String-keyed maps and lists, or into instances of annotated
 * classes by reflection. A JsonMapper drives it. parseObject walks every key and recurses through
 * parseValue and parseArray. fillObject and the object converters set each persistent field under
 * its SerializedName or JsonKey name. createConverter builds a converter for each kind of class,
 * and getConverter caches it per class in the shared converters map, so each class gets one
 * converter that later calls reuse. Fields marked JsonNumber on numeric types are skipped, and
 * JsonOptional fields tolerate read failures and keep their initial values.
 */
package features;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotations.JsonKey;
import com.google.gson.annotations.SerializedName;
import annotations.JsonNumber;
import annotations.JsonOptional;
import converters.ObjectConverter;
import converters.ValueConverter;
import converters.ValueConverters;
import logging.Logger;
import parsers.ItemParsers;
import types.TypeUtils;
import app.utils.Outcome;

public class AnnotatedStateResolver extends StateResolver {
    /**
     * Cache of converters keyed by target class, supplied by the caller and filled lazily by
     * getConverter. Entries placed in it beforehand are never replaced by created ones.
     */
    public Map<Class, ValueConverter> converters;
    public Logger logger;

    public AnnotatedStateResolver(Map<Class, ValueConverter> converters, Logger logger) {
        this.converters = converters;
        this.logger = logger;
    }

    @Override
    public Map<String, Object> parseObject(JSONObject obj, final JsonMapper mapper) {
        Map<String, Object> state = new HashMap<>();
        try {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = parseValue(mapper, key, obj, obj.get(key));
                state.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return state;
    }

    /**
     * Nested objects become maps, arrays become lists, and JSONObject.NULL becomes null. Any other
     * value is read a second time from root under key, using the converter picked for its runtime
     * type, so root must be the object that holds key. For example, {"n": 5} holds an Integer, so
     * the Integer converter is fetched from the cache and yields 5.
     */
    public final Object parseValue(JsonMapper mapper, String key, JSONObject root, Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return parseObject((JSONObject) value, mapper);
        } else if (value instanceof JSONArray) {
            return parseArray((JSONArray) value, mapper);
        } else if (value.equals(JSONObject.NULL)) {
            return null;
        } else {
            return mapper.readFieldFrom(key, converterForValue(value), root).getValue();
        }
    }

    @Override
    public void fillObject(Object obj, JsonMapper mapper) {
        for (Field field : getAllFields(obj)) {
            // JsonNumber fields on numeric types are left untouched here.
            if (isNumberField(field)) {
                continue;
            }
            String name = getFieldName(field);
            Outcome.Result<?> result;
            Class<?> fieldClass = field.getType();
            if (fieldClass == List.class) {
                // registers a converter for the list element type
                getConverter((Class) ((ParameterizedType) field.getGenericType())
                        .getActualTypeArguments()[0]);
            }
            // Opens private fields to reflection before the set call below.
            field.setAccessible(true);
            result = mapper.readField(name, getConverter(fieldClass));
            // Any RuntimeException raised inside this block, including one from unwrapping the
            // result, is ignored for JsonOptional fields, which then keep their initial value, and
            // is rethrown for all other fields. An IllegalAccessException is only logged, and the
            // loop moves on.
            try {
                field.set(obj, result.getValue());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                logger.error("AnnotatedStateResolver", "can't set field : " + field.getName() + " " + e.getMessage());
            } catch (RuntimeException e) {
                if (!isOptionalField(field)) {
                    throw e;
                }
            }
        }
    }

    /**
     * Converts each element in order. JSONObject elements become maps through parseObject, while
     * every other element, nested arrays and JSONObject.NULL included, is added unchanged.
     */
    public final List<Object> parseArray(JSONArray obj, JsonMapper mapper) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < obj.length(); i++) {
            Object o = obj.get(i);
            if (o instanceof JSONObject) {
                list.add(parseObject((JSONObject) o, mapper));
            } else {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Picks a converter by kind of class, checked in this order: array, primitive/boxed/String,
     * enum, exactly Map, and anything else as an annotated object. Because the Map check compares
     * class identity, a field typed HashMap falls to the object branch.
     */
    public final <I, T, O extends ValueConverter<I>> O createConverter(Class<I> clazz) {
        if (clazz.isArray()) {
            return (O) createArrayConverter((Class) clazz);
        }
        if (isSimpleType(clazz)) {
            return (O) ValueConverters.get(clazz);
        }
        if (clazz.isEnum()) {
            return (O) enumConverter((Class<Enum>) clazz);
        }
        if (clazz == Map.class) {
            return (O) createMapConverter();
        }
        return (O) createObjectConverter(clazz);
    }

    /**
     * The element converter is chosen once, when the array converter is built, so for object
     * arrays the component's converter is fetched and cached at that moment. For String[], the
     * list converter reads the strings at key, then a String array of the same length is allocated
     * and filled index by index.
     */
    public final <T> ValueConverter<T[]> createArrayConverter(Class<T[]> clazz) {
        // create converter for list. it cast it to array with no effort
        final Class<?> componentType = clazz.getComponentType();
        final ValueConverter elementConverter;
        if (isSimpleType(componentType)) {
            elementConverter = ValueConverters.list(ItemParsers.forSimpleType(componentType));
        } else if (componentType.isEnum()) {
            elementConverter = ValueConverters.enumList(componentType);
        } else {
            elementConverter = ValueConverters.list(ItemParsers.forObject((ObjectConverter) getConverter(componentType)));
        }
        return new ValueConverter() {
            @Override
            public Object convert(JSONObject root, String key) throws JSONException {
                List<?> list = (List<?>) elementConverter.convert(root, key);
                // With a primitive component such as int, Array.newInstance yields an int[] and
                // Array.set unboxes each element into it.
                Object array = Array.newInstance(componentType, list.size());
                for (int i = 0; i < list.size(); i++) {
                    Array.set(array, i, list.get(i));
                }
                return array;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public final <T> ObjectConverter<T> createObjectConverter(final Class<T> type) {
        return new ObjectConverter<T>() {
            @Override
            public T convert(JSONObject obj) throws JSONException {
                T newInstance = null;
                try {
                    // Instantiation, field conversion and field assignment share one try block. If
                    // the constructor or a later field fails, the error is logged and rethrown as
                    // a JSONException.
                    newInstance = (T) instantiate(AnnotatedStateResolver.this, type);
                    for (Field field : getAllFields(newInstance)) {
                        if (isNumberField(field)) {
                            continue;
                        }
                        field.setAccessible(true);
                        ValueConverter<Object> converter = resolveConverter(AnnotatedStateResolver.this, field.getType());

                        // A JSONException from a JsonOptional field's conversion is dropped,
                        // leaving the field as the constructor set it. For any other field it
                        // aborts the whole object.
                        try {
                            Object fieldValue = converter.convert(obj, getFieldName(field));
                            field.set(newInstance, fieldValue);
                        } catch (JSONException jsonError) {
                            if (!isOptionalField(field)) {
                                throw jsonError;
                            }
                        }

                    }
                } catch (MappingException e) {
                    getLogger(AnnotatedStateResolver.this).logException("AnnotatedStateResolver", e);
                    throw new JSONException(e.getMessage());
                } catch (IllegalAccessException e) {
                    getLogger(AnnotatedStateResolver.this).logException("AnnotatedStateResolver", e);
                    throw new JSONException(e.getMessage());
                }
                return newInstance;
            }
        };
    }

    /**
     * Static bridge that lets the anonymous converters reach this resolver's logger.
     */
    public static Logger getLogger(AnnotatedStateResolver mapper) {
        return mapper.logger;
    }

    /**
     * Static bridge to getConverter, so lookups made inside converters go through the same cache.
     */
    public static ValueConverter resolveConverter(AnnotatedStateResolver mapper, Class<?> clazz) {
        return mapper.getConverter(clazz);
    }

    /**
     * Static bridge to newInstance, used by the object converter.
     */
    public static Object instantiate(AnnotatedStateResolver mapper, Class<?> type) throws MappingException {
        return mapper.newInstance(type);
    }

    /**
     * Produces a shallow map: the object at key is copied entry by entry, and values stay as raw
     * org.json values. Nested objects remain JSONObject and nulls remain JSONObject.NULL.
     * getJSONObject throws if key is absent or does not hold an object.
     */
    public final ValueConverter<Map<String, Object>> createMapConverter() {
        return new ValueConverter<Map<String, Object>>() {
            @Override
            public Map convert(JSONObject root, String key) throws JSONException {
                Map<String, Object> map = new HashMap<>();
                JSONObject obj = root.getJSONObject(key);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    map.put(next, obj.get(next));
                }
                return map;
            }
        };
    }


    /**
     * Returns the cached converter for clazz, creating and storing it on first use.
     * createConverter may itself call getConverter for an array's component type, and that inner
     * entry is stored before the outer one.
     */
    public final <T> ValueConverter<T> getConverter(Class<T> clazz) {
        if (!converters.containsKey(clazz)) {
            ValueConverter converter = createConverter(clazz);
            converters.put(clazz, converter);
        }
        return converters.get(clazz);
    }

    /**
     * Chooses a converter from the runtime type of a scalar JSON value, checking from Integer
     * through String in order. Any other type falls back to the Map converter.
     */
    public final ValueConverter converterForValue(Object value) {
        if (value instanceof Integer) {
            return getConverter(Integer.class);
        }
        if (value instanceof Long) {
            return getConverter(Long.class);
        }
        if (value instanceof Float) {
            return getConverter(Float.class);
        }
        if (value instanceof Double) {
            return getConverter(Double.class);
        }
        if (value instanceof Boolean) {
            return getConverter(Boolean.class);
        }
        if (value instanceof String) {
            return getConverter(String.class);
        }

        return getConverter(Map.class);
    }

    /**
     * Reads the string at key and resolves it with findEnumConstant, so a missing key or an
     * unmatched name fails during conversion.
     */
    public static ValueConverter<Enum> enumConverter(final Class<Enum> enumClass) {
        return new ValueConverter<Enum>() {
            @Override
            public Enum convert(JSONObject json, String key) throws JSONException {
                String value = json.getString(key);
                return findEnumConstant(enumClass, value);
            }
        };
    }

    /**
     * Resolves the JSON key for a field. A Gson SerializedName value wins over JsonKey when both
     * are present and is returned without checks. An empty JsonKey value throws
     * IllegalStateException, and a field with neither annotation throws IllegalArgumentException.
     */
    public static String readFieldName(Field field) {
        // Features whose fields carry Gson's name are read under it.
        if (field.isAnnotationPresent(SerializedName.class)) {
            return field.getAnnotation(SerializedName.class).value();
        }
        Annotation[] annotations = field.getDeclaredAnnotations();
        for (Annotation annotation : annotations) {
            // Annotation instances are proxies that implement their annotation interface, so this
            // assignability check matches a JsonKey annotation.
            if (JsonKey.class.isAssignableFrom(annotation.getClass())) {
                JsonKey name = (JsonKey) annotation;
                String key = name.value();
                if ("".equals(key)) {
                    throw new IllegalStateException("Can't get field name from annotation");
                }
                return key;
            }
        }
        throw new IllegalArgumentException("parsing field without annotation");
    }

    /**
     * Only fields carrying one of these two name annotations are treated as persistent.
     */
    public static boolean isNamedField(Field field) {
        return field.isAnnotationPresent(JsonKey.class) || field.isAnnotationPresent(SerializedName.class);
    }


    public static boolean isNumberField(Field field) {
        return hasNumberAnnotation(field);
    }

    public static boolean isOptionalField(Field field) {
        return hasOptionalAnnotation(field);
    }

    /**
     * Looks only at the fields this one class declares, not inherited ones. Transient, final and
     * static fields are skipped, as are fields with no name annotation.
     */
    public static List<Field> getPersistentFields(Class<?> from) {
        List<Field> all = new ArrayList<>();
        for (Field field : from.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            boolean skip = Modifier.isTransient(modifiers) ||
                    Modifier.isFinal(modifiers) ||
                    Modifier.isStatic(modifiers) ||
                    !isNamedField(field);
            if (!skip) {
                all.add(field);
            }
        }
        return all;
    }

    /**
     * True only when JsonNumber is present and the type, after boxing a primitive, is a Number
     * subclass among the simple types. A JsonNumber int boxes to Integer and counts, while a
     * JsonNumber boolean or String does not and is read like any other field.
     */
    public static boolean hasNumberAnnotation(Field field) {
        Class<?> fieldType = field.getType();
        if (!field.isAnnotationPresent(JsonNumber.class)) {
            return false;
        }
        if (!isSimpleType(fieldType)) {
            return false;
        }
        if (fieldType.isPrimitive()) {
            fieldType = TypeUtils.wrap(fieldType);
        }
        return Number.class.isAssignableFrom(fieldType);
    }

    public static boolean hasOptionalAnnotation(Field field) {
        return field.isAnnotationPresent(JsonOptional.class);
    }

    /**
     * Collects those persistent fields of object, inherited ones included, that
     * hasNumberAnnotation accepts.
     */
    public static <T> List<Field> getNumericFields(T object) {
        List<Field> fields = new ArrayList<>();
        for (Field field : getAllFields(object)) {
            if (hasNumberAnnotation(field)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Walks from the runtime class up to Object, so the list holds the class's own fields first
     * and then each superclass's fields in turn. When a subclass field hides a superclass field of
     * the same name, both entries are kept.
     */
    public static List<Field> getAllFields(Object object) {
        Class<?> fromClass = object.getClass();
        List<Field> fields = new ArrayList<>(getPersistentFields(fromClass));
        while (fromClass.getSuperclass() != null) {
            fromClass = fromClass.getSuperclass();
            fields.addAll(getPersistentFields(fromClass));
        }

        return fields;
    }


    /**
     * Calls the no-argument constructor, private ones included after setAccessible. Each
     * reflective failure, including an exception thrown by the constructor itself, becomes a
     * MappingException.
     */
    public final <T> T newInstance(Class<T> value) throws MappingException {
        Constructor<T> ctr;
        T newInstance;
        try {
            ctr = value.getDeclaredConstructor();
            ctr.setAccessible(true);
            newInstance = ctr.newInstance();
        } catch (NoSuchMethodException e) {
            throw new MappingException("Can't find constructor");
        } catch (IllegalAccessException e) {
            throw new MappingException("Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new MappingException("Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new MappingException(e.getMessage());
        }
        return newInstance;
    }

    /**
     * Same as readFieldName, and used as the key for every field lookup in this class.
     */
    public static String getFieldName(Field field) {
        return readFieldName(field);
    }
}
