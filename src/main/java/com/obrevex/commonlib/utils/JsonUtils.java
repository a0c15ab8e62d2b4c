package com.obrevex.commonlib.utils;

import java.lang.reflect.Field;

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
            Class oc = data.getClass();
            Field[] fields = oc.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object fo = field.get(data);
                if (fo != null) {
                    if (fo.getClass().isPrimitive())
                        jsonObject.put(field.getName(), fo);
                    else {
                        jsonObject.put(field.getName(), obj2json(fo));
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
     * Needs a public no-arg constructor, and returns null if construction fails.
     */
    public static Object json2obj(Class<?> clazz, JSONObject jsonObject) {
        Object co = null;
        try {
            co = clazz.getConstructor().newInstance();
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return co;
    }
}
