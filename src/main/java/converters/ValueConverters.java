/*
 * Builds ValueConverter lambdas, each of which reads one key of a JSONObject. get maps a field
 * type to a typed getter. list parses each array element through an ItemParser. enumList resolves
 * each string in an array to a constant of the enum class.
 */
package converters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import features.StateResolver;
import parsers.ItemParser;
import types.TypeUtils;

/**
 * Converters for simple values, lists and enum lists.
 */
public final class ValueConverters {
    private ValueConverters() {
    }

    /**
     * For primitives, their boxed types and String; numbers are narrowed to the field's type.
     */
    @SuppressWarnings("unchecked")
    public static <T> ValueConverter<T> get(Class<T> type) {
        // Primitive classes are boxed first, so int.class and Integer.class take the same branch.
        // Any type left unmatched is read with getString.
        final Class<?> boxed = TypeUtils.wrap(type);
        if (boxed == Integer.class) return (root, key) -> (T) Integer.valueOf(root.getInt(key));
        if (boxed == Long.class) return (root, key) -> (T) Long.valueOf(root.getLong(key));
        // Float, Short and Byte read the wider JSON number and narrow it with a cast. For example,
        // 300 read as a Byte becomes 44.
        if (boxed == Float.class) return (root, key) -> (T) Float.valueOf((float) root.getDouble(key));
        if (boxed == Double.class) return (root, key) -> (T) Double.valueOf(root.getDouble(key));
        if (boxed == Short.class) return (root, key) -> (T) Short.valueOf((short) root.getInt(key));
        if (boxed == Byte.class) return (root, key) -> (T) Byte.valueOf((byte) root.getInt(key));
        if (boxed == Boolean.class) return (root, key) -> (T) Boolean.valueOf(root.getBoolean(key));
        // Only the first char of the string is kept, and an empty string throws
        // StringIndexOutOfBoundsException.
        if (boxed == Character.class) return (root, key) -> (T) Character.valueOf(root.getString(key).charAt(0));
        return (root, key) -> (T) root.getString(key);
    }

    public static <T> ValueConverter<List<T>> list(final ItemParser<T> parser) {
        return (root, key) -> {
            JSONArray array = root.getJSONArray(key);
            // The list is presized to the array's length and filled by index, so it keeps the JSON
            // order. An empty array gives an empty list.
            List<T> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(parser.parse(array, i));
            }
            return list;
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ValueConverter<List<Enum>> enumList(final Class enumClass) {
        return (root, key) -> {
            JSONArray array = root.getJSONArray(key);
            List<Enum> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Each element is read as a string and looked up among the constants of enumClass.
                list.add(StateResolver.findEnumConstant(enumClass, array.getString(i)));
            }
            return list;
        };
    }
}
