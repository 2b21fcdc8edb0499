/*
 * Converts JSON text into maps of strings. getList4Json parses an array and passes each element to
 * getMap4Json, which copies every key with its value read as a string. Null or empty text and any
 * parse error both make getList4Json return null rather than an empty list. Being an interface,
 * its fields are implicitly public static final constants.
 */
package com.iflytek.blc.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON相关
 * 
 */
public class JsonUtil {

    /**
     * 获取JSON数组Map列表
     * 
     * @param json
     *            JSON数组
     * @return 返回Map对象组成的列表
     */
    public static List<Map<String, String>> getList4Json(String json)
    {
        List<Map<String, String>> list = null;

        if (!TextUtils.isEmpty(json))
        {
            list = new ArrayList<Map<String, String>>();

            try
            {
                JSONArray array = new JSONArray(json);
                Map<String, String> map = null;

                for (int i = 0; i < array.length(); i++)
                {
                    map = getMap4Json(array.getJSONObject(i));
                    // Empty objects come back from getMap4Json as null and are left out, so list
                    // positions need not match array positions; for example, [{}, {"a":"x"}]
                    // yields a single map.
                    if (map != null && !map.isEmpty())
                    {
                        list.add(map);
                    }
                }
            }
            catch (JSONException e)
            {
                Logger.d("JsonUtil", "getList4Json error", e);
                // Drops any maps already collected, so the caller gets null and never a partial
                // list. This also covers an element that is not an object, such as [1].
                list = null;
            }
        }

        return list;
    }

    /**
     * 获取JSON Map
     * 
     * @param json
     *            JSON对象
     * @return 返回Map对象
     */
    public static Map<String, String> getMap4Json(JSONObject json)
    {
        Map<String, String> map = null;

        // A null object or one with no keys returns null, not an empty map.
        if (json != null && json.length() != 0)
        {
            map = new HashMap<String, String>();

            try
            {
                Iterator<String> iterator = json.keys();
                String key = null;
                while (iterator.hasNext())
                {
                    key = iterator.next();
                    map.put(key, json.getString(key));
                }
            }
            catch (JSONException e)
            {
                // On a JSONException the map keeps the keys copied before the failure and is still
                // returned.
                e.printStackTrace();
            }
        }
        return map;
    }
}
