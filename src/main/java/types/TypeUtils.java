package types;

import java.util.HashMap;
import java.util.Map;

/**
 * Primitive and boxed type checks for the feature mapper.
 */
public final class TypeUtils {
    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
    }

    private TypeUtils() {
    }

    public static boolean isPrimitive(Class<?> clazz) {
        return clazz.isPrimitive();
    }

    public static boolean isBoxed(Class<?> clazz) {
        return WRAPPERS.containsValue(clazz);
    }

    /**
     * The boxed type of a primitive; any other class is returned as it is.
     */
    public static Class<?> wrap(Class<?> clazz) {
        Class<?> wrapper = WRAPPERS.get(clazz);
        return wrapper != null ? wrapper : clazz;
    }
}
