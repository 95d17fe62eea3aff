/*
 * Defines the two operations a JsonMapper calls: parsing a JSONObject into a map and filling an
 * existing object. It also shares static helpers for recognising simple types and for looking up
 * enum constants by name.
 */
package features;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import annotations.EnumAdapter;
import com.dradario.custompromos.annotations.model.EnumMatcher;
import types.TypeUtils;

public abstract class StateResolver {
    public abstract Map<String, Object> parseObject(JSONObject obj, JsonMapper mapper);

    public abstract void fillObject(Object out, JsonMapper mapper);

    /**
     * True for primitives and boxed primitives, as TypeUtils judges them, and for String.
     */
    public static boolean isSimpleType(Class clazz) {
        if (TypeUtils.isPrimitive(clazz) || TypeUtils.isBoxed(clazz) || clazz == String.class) {
            return true;
        }
        return false;
    }

    /**
     * An EnumAdapter annotation supplies the matcher. Otherwise an enum implementing EnumMatcher
     * uses its first constant as the matcher, which needs at least one constant. Failing both,
     * Enum.valueOf requires an exact name and throws IllegalArgumentException, not JSONException,
     * for an unknown one. On the matcher path, the first constant in declaration order that
     * matches is returned.
     */
    static public <T extends Enum<T>> T findEnumConstant(Class<T> enumClass, String name) throws JSONException {
        // check if enum class contains annotation EnumAdapter
        // and use its value as object
        // to compare with item name
        EnumMatcher enumAdapter = null;
        if (enumClass.isAnnotationPresent(EnumAdapter.class)) {
            enumAdapter = enumClass.getAnnotation(EnumAdapter.class).value();
        } else if (EnumMatcher.class.isAssignableFrom(enumClass)) {
            enumAdapter = (EnumMatcher) enumClass.getEnumConstants()[0];
        } else {
            return Enum.valueOf(enumClass, name);
        }

        for (T enumConstant : enumClass.getEnumConstants()) {
            if (enumAdapter.check(enumConstant, name)) {
                return enumConstant;
            }
        }
        throw new JSONException("can't find enum item with name " + name);
    }
}
