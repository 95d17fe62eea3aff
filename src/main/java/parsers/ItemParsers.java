package parsers;

import converters.ObjectConverter;
import types.TypeUtils;

/**
 * Item parsers for arrays of simple values and of objects.
 */
public final class ItemParsers {
    private ItemParsers() {
    }

    /**
     * For primitives, their boxed types and String; numbers are narrowed to the element type.
     */
    public static ItemParser<?> forSimpleType(Class<?> type) {
        final Class<?> boxed = TypeUtils.wrap(type);
        if (boxed == Integer.class) return (array, i) -> array.getInt(i);
        if (boxed == Long.class) return (array, i) -> array.getLong(i);
        if (boxed == Float.class) return (array, i) -> (float) array.getDouble(i);
        if (boxed == Double.class) return (array, i) -> array.getDouble(i);
        if (boxed == Short.class) return (array, i) -> (short) array.getInt(i);
        if (boxed == Byte.class) return (array, i) -> (byte) array.getInt(i);
        if (boxed == Boolean.class) return (array, i) -> array.getBoolean(i);
        if (boxed == Character.class) return (array, i) -> array.getString(i).charAt(0);
        return (array, i) -> array.getString(i);
    }

    public static <T> ItemParser<T> forObject(final ObjectConverter<T> converter) {
        return (array, i) -> converter.convert(array.getJSONObject(i));
    }
}
