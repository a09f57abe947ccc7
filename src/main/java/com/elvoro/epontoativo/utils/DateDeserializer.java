/*
 * Gson adapter that turns a JSON string into a Date. It tries the ISO-style patterns from most to
 * least specific, then the US default date-time format. It returns null for an empty string and
 * throws JsonParseException when no format fits.
 */
package com.elvoro.epontoativo.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the server's dates ("yyyy-MM-dd'T'HH:mm:ss", optionally with fraction and zone) and the
 * dates Gson itself writes with its default format, as AppUser stores them.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    /**
     * The order matters. parse(String) only needs a matching prefix, so a date-only pattern tried
     * first would accept the date part of a full timestamp and drop its time and zone.
     */
    private static final String[] FORMATOS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String data = json.getAsString();
        if (data.isEmpty()) return null;

        for (String formato : FORMATOS) {
            try {
                return new SimpleDateFormat(formato, Locale.US).parse(data);
            } catch (ParseException e) {
            }
        }
        try {
            return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(data);
        } catch (ParseException e) {
            throw new JsonParseException("Data inválida: " + data, e);
        }
    }
}
