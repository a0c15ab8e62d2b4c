/*
 * Round-trips a bean holding a nested bean through JsonUtils.obj2jsonString and json2obj, covering
 * int, String, char, float, boxed Boolean and Long, and a null field.
 */
package com.obrevex.commonlib.utils;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    public static class Speed {
        int level = 3;
        String name = "fast";
        Boolean on = true;
        String note;
        Mark mark = new Mark();
    }

    public static class Mark {
        char grade = 'a';
        float rate = 0.5f;
        Long since = 1L;
    }

    @Test
    public void beanWithANestedBeanGoesToJsonAndBack() throws Exception {
        // Every field is moved off its default, so the read-back cannot pass on defaults alone.
        Speed speed = new Speed();
        speed.level = 7;
        speed.name = "slow";
        speed.on = false;
        speed.mark.grade = 'z';
        speed.mark.rate = 2.5f;
        speed.mark.since = 5L;
        JSONObject json = new JSONObject(JsonUtils.obj2jsonString(speed));
        assertEquals(7, json.getInt("level"));
        assertEquals("slow", json.getString("name"));
        assertFalse(json.getBoolean("on"));
        assertFalse("null fields stay out", json.has("note"));
        // The char is written as a one-letter string.
        assertEquals("z", json.getJSONObject("mark").getString("grade"));

        // json2obj returns Object, so the result is cast.
        Speed back = (Speed) JsonUtils.json2obj(Speed.class, json);
        assertEquals(7, back.level);
        assertEquals("slow", back.name);
        assertEquals(false, back.on);
        assertNull(back.note);
        assertEquals('z', back.mark.grade);
        assertEquals(2.5f, back.mark.rate, 0);
        assertEquals(Long.valueOf(5), back.mark.since);
    }
}
