/*
 * Binds one JSONObject to a StateResolver and converts it either to a Map or to a new instance of
 * a class with a no-argument constructor. mapTo hands itself to the resolver, which calls back
 * into readField or readFieldFrom for each value. Those methods run a ValueConverter and wrap its
 * result, or its JSONException, in an Outcome.Result instead of throwing.
 */
package features;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import converters.ValueConverter;
import app.utils.Outcome;

public final class JsonMapper {
    public JSONObject json;
    public StateResolver resolver;

    public JsonMapper(JSONObject json, StateResolver resolver) {
        this.json = json;
        this.resolver = resolver;
    }

    /**
     * Only the exact Map class takes the map path. Other types are built through their declared
     * no-argument constructor, private allowed, and then filled by the resolver. Reflection
     * failures become IllegalArgumentException.
     */
    public <T> T mapTo(Class<T> type) {
        T newInstance;
        try {
            if (type == Map.class) {
                Map<String, Object> stringObjectMap = resolver.parseObject(json, this);
                newInstance = (T) stringObjectMap;
                return newInstance;
            }
            Constructor<T> ctr = type.getDeclaredConstructor();
            ctr.setAccessible(true);
            newInstance = ctr.newInstance();
            resolver.fillObject(newInstance, this);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Invalid data class. Can't find constructor without params");
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid data class. Illegal access to constructor");
        } catch (InstantiationException e) {
            throw new IllegalArgumentException("Invalid data class. Can't instantiate feature");
        } catch (InvocationTargetException e) {
            throw new IllegalArgumentException("Invalid data class. " + e.getMessage());
        }
        return newInstance;
    }

    public <T> Outcome.Result<T> readField(String fieldName, ValueConverter<T> converter) {
        return readFieldFrom(fieldName, converter, json);
    }

    /**
     * Reads from the given object rather than the mapper's own, which lets the resolver read
     * values held inside nested objects.
     */
    public <T> Outcome.Result<T> readFieldFrom(String fieldName, ValueConverter<T> converter, JSONObject json) {
        T value;
        try {
            value = converter.convert(json, fieldName);
        } catch (JSONException e) {
            return Outcome.Result.failure(e);
        }
        return Outcome.Result.success(value);
    }
}
