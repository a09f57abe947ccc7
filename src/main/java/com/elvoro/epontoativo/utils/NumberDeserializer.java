/*
 * Gson adapter for Integer fields that maps a missing element, JSON null or a blank string (after
 * trim) to null. Otherwise it uses getAsInt, which throws NumberFormatException for text that
 * isn't a number.
 */
package com.elvoro.epontoativo.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads an Integer that may come empty (null or "") as null.
 */
public class NumberDeserializer implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull() || json.getAsString().trim().isEmpty()) {
            return null;
        }
        return json.getAsInt();
    }
}
