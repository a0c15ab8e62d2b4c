package com.obrevex.commonlib.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Reads only fields declared on the runtime class, not inherited ones. Null fields are left
     * out.
     */
    public static JSONObject obj2json(Object data) {
        JSONObject jsonObject = new JSONObject();
        // Any failure, including a null data argument, returns whatever was filled so far.
        try {
            Class<?> clazz = data.getClass();
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(data);
                if (value != null) {
                    if (value instanceof Number || value instanceof Boolean || value instanceof Character
                            || value instanceof String)
                        jsonObject.put(field.getName(), value);
                    else {
                        jsonObject.put(field.getName(), obj2json(value));
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return jsonObject;
    }

    public static String obj2jsonString(Object data) {
        return obj2json(data).toString();
    }

    /**
     * Sets each non-static field declared on the class from the JSON's value of the same name, the
     * reverse of obj2json. Needs a public no-arg constructor, and returns null if construction
     * fails; any later failure returns the object as filled so far.
     */
    public static Object json2obj(Class<?> clazz, JSONObject jsonObject) {
        Object obj = null;
        try {
            obj = clazz.getConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !jsonObject.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(obj, value(field.getType(), jsonObject.get(field.getName())));
            }
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return obj;
    }

    /**
     * The JSON value as the field's type: a JSONObject through json2obj, a number as the field's
     * number type, a string as a char.
     */
    private static Object value(Class<?> type, Object value) {
        if (value instanceof JSONObject) {
            return json2obj(type, (JSONObject) value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == short.class || type == Short.class) return number.shortValue();
            if (type == byte.class || type == Byte.class) return number.byteValue();
        }
        if ((type == char.class || type == Character.class) && value instanceof String) {
            return ((String) value).charAt(0);
        }
        return value;
    }
}
