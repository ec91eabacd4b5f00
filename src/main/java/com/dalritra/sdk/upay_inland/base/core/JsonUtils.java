/*
 * Turns objects into JSON with Gson, building a fresh Gson on every call from the options given.
 * Those options are a version, a date pattern and whether only @Expose fields are written. Each
 * toJson variant calls toJsonInternal with fixed option values, and only toJson(Object, Type) is
 * public. When serialisation throws, it returns "{}" or "[]" instead. fromJsonInternal parses with
 * a default Gson and gives null for blank or unparsable input. getJsonString reads one primitive
 * field.
 */
package com.dalritra.sdk.upay_inland.base.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public final class JsonUtils {

    private static String EMPTY_OBJECT  = "{}";

    private static String EMPTY_ARRAY   = "[]";

    private static boolean enabled      = false;

    /**
     * Used whenever the caller's date pattern is null or blank.
     */
    private static String DATE_PATTERN  = "yyyy-MM-dd HH:mm:ss";

    private static Double defaultVersion;

    private static Double untilVersion;

    private static Double sinceVersion;

    /**
     * A null object yields "{}" rather than "null". Null fields are left out, because
     * serializeNulls is never set on the builder.
     */
    private static String toJsonInternal(Object object, Type type, boolean isNotSerializeEmpty,
            Double version, String datePattern, boolean isExcludesFieldsWithoutExposeAnnotation) {
        if (object == null) {
            return EMPTY_OBJECT;
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        if (version != null) {
            // Gson then writes only fields whose @Since and @Until ranges include this version.
            gsonBuilder.setVersion(version);
        }
        gsonBuilder.setDateFormat((isEmpty(datePattern) ? DATE_PATTERN : datePattern));
        if (isExcludesFieldsWithoutExposeAnnotation) {
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        }
        Gson gson = gsonBuilder.create();
        String json;
        try {
            // Pass a type for generic values, for example a List of beans described by a
            // TypeToken, so Gson knows the element type.
            if (type != null) {
                json = gson.toJson(object, type);
            } else {
                json = gson.toJson(object);
            }

        } catch (Exception e) {
            // The fallback follows the object's shape: a List, Iterator, Enumeration or array
            // whose serialisation throws gives "[]", and any other object gives "{}".
            if (object instanceof Collection) {
                return EMPTY_ARRAY;
            }
            if (object instanceof Iterator) {
                return EMPTY_ARRAY;
            }
            if (object instanceof Enumeration) {
                return EMPTY_ARRAY;
            }
            if (object.getClass().isArray()) {
                return EMPTY_ARRAY;
            }
            return EMPTY_OBJECT;
        }
        return json;
    }

    private static String toJson(Object object) {
        return toJsonInternal(object, null, false, null, null, false);
    }

    private static String toJsonWithDatePattern(Object object, String datePattern) {
        return toJsonInternal(object, null, false, null, datePattern, false);
    }

    private static String toJsonWithVersion(Object object, Double version) {
        return toJsonInternal(object, null, false, version, null, false);
    }

    private static String toJsonExcluding(Object object,
            boolean isExcludesFieldsWithoutExposeAnnotation) {
        return toJsonInternal(object, null, false, null, null,
                isExcludesFieldsWithoutExposeAnnotation);
    }

    private static String toJsonWithVersionExcluding(Object object, Double version,
            boolean isExcludesFieldsWithoutExposeAnnotation) {
        return toJsonInternal(object, null, false, version, null,
                isExcludesFieldsWithoutExposeAnnotation);
    }

    /**
     * The only public entry point: no version filter, the default date pattern, and all fields
     * written.
     */
    public static String toJson(Object object, Type type) {
        return toJsonInternal(object, type, false, null, null, false);
    }

    private static String toJsonWithTypeVersion(Object object, Type type, Double version) {
        return toJsonInternal(object, type, false, version, null, false);
    }

    private static String toJsonWithTypeExcluding(Object object, Type type,
            boolean isExcludesFieldsWithoutExposeAnnotation) {
        return toJsonInternal(object, type, false, null, null,
                isExcludesFieldsWithoutExposeAnnotation);
    }

    private static String toJsonWithTypeVersionExcluding(Object object, Type type, Double version,
            boolean isExcludesFieldsWithoutExposeAnnotation) {
        return toJsonInternal(object, type, false, version, null,
                isExcludesFieldsWithoutExposeAnnotation);
    }

    @SuppressWarnings("unused")
    private static <T> T fromJsonWithName(String json, String propertyName) {
        if (!isEmpty(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.create();
        }
        return null;
    }

    private static <T> T fromJsonWithToken(String json, TypeToken<T> typeToken) {
        if (!isEmpty(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.create();
        }
        return null;
    }

    @SuppressWarnings("unused")
    private static <T> T fromJsonInternal(String json, Class<T> clz, String datePattern) {
        if (!isEmpty(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            try {
                return gson.fromJson(json, clz);
            } catch (Exception e) {
            }
        }
        return null;
    }

    private static <T> T fromJson(String json, Class<T> clz) {
        return fromJsonInternal(json, clz, (String) null);
    }

    private static boolean isEmpty(String json) {
        // Whitespace-only text counts as empty, for example "  ".
        return json == null || json.trim().length() == 0;
    }

    private static void reserved() {
    }

    /**
     * The input must be a JSON object whose column holds a primitive. A number comes back as its
     * text, so {"a":5} with column "a" gives "5". A missing column makes getAsJsonPrimitive return
     * null, and the next line then throws NullPointerException.
     */
    private static String getJsonString(String json, String column) {
        JsonElement element = new JsonParser().parse(json);
        JsonPrimitive value = element.getAsJsonObject().getAsJsonPrimitive(column);
        return value.getAsString();
    }

    private static String checkJsonEmpty(String json) {
        if (json != null) {
            if (json.equals("")) {
                return null;
            } 
        }

        return null;
    }
}
