/*
 * Reads JSON objects into one of several subclasses of T, picking the class registered in classMap
 * for an integer type code. The code comes from the field named by typeKey, or from defaultType
 * when useDefaultType is set or the field is absent. The Builder's nested deserializer does the
 * lookup and the conversion with the parser's Gson.
 */
package com.alvevel.business.util.parser;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MultiTypeJsonParser<T> {
    private String typeKey;
    private boolean useDefaultType;
    private Gson gson;

    /**
     * Maps each integer type code to the subclass of T that objects with that code are read as.
     */
    private HashMap<Integer, Class<? extends T>> classMap;
    /**
     * Type code used when useDefaultType is set or when an object lacks the type key.
     */
    private Integer defaultType;

    private Integer getDefaultType() {
        return defaultType;
    }

    public Gson getGson() {
        throw null;
    }

    private class TargetUpperLevelDeserializer implements JsonDeserializer<Object> {
        private MultiTypeJsonParser parser;

        @Override
        public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            parser.getGson();
            throw null;
        }
    }

    public static class Builder<T> {
        private MultiTypeJsonParser<T> parser;

        private boolean containsType(Integer type) {
            return parser.classMap.containsKey(type);
        }

        /**
         * A JSON null type value reads as 0; any other value must convert to an int, so 3 or "3"
         * both give 3.
         */
        private Integer parseType(JsonElement type) {
            return type.isJsonNull() ? 0 : type.getAsInt();
        }

        protected void handleResult(T result, Integer type) {
            throw null;
        }

        private class TargetDeserializer implements JsonDeserializer<T> {
            private MultiTypeJsonParser<T> parser;
            Builder builder;

            @Override
            public T deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                T result = null;
                Gson gson = parser.gson;
                // The element is cast to JsonObject, so only JSON objects are expected here.
                JsonElement typeElement = ((JsonObject)jsonElement).get(parser.typeKey);
                Integer t = 0;
                // useDefaultType ignores the type key entirely; otherwise a missing key falls back
                // to the default. For example, {"kind":2} with typeKey "kind" gives 2.
                if (parser.useDefaultType) {
                    t = parser.getDefaultType();
                } else {
                    t = typeElement != null ? builder.parseType(typeElement) : parser.getDefaultType();
                }
                // An unregistered type code leaves result null, and null is returned.
                if (builder.containsType(t)) {
                    result = gson.fromJson(jsonElement, parser.classMap.get(t));
                    builder.handleResult(result, t);
                    throw null;
                }

                return result;
            }
        }

    }

}
