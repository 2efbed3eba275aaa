/*
 * Gson adapter that maps Joda-Time DateTime values to and from their ISO-8601 text form;
 * GsonHolder registers it for DateTime.
 */
package com.prirovik.videomaker.thread;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Converts org.joda.time.DateTime values to and from JSON strings.
 */
public class DateTimeGsonAdapter implements JsonDeserializer, JsonSerializer<org.joda.time.DateTime> {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Declared through the raw JsonDeserializer type, so the parsed DateTime is returned as
        // Object.
        return parseDateTime(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(org.joda.time.DateTime o, Type type, JsonSerializationContext jsonSerializationContext) {
        // DateTime.toString writes ISO-8601 text that includes the zone offset.
        return new JsonPrimitive(o.toString());
    }

    public org.joda.time.DateTime parseDateTime(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Parses ISO-8601 text and re-expresses the same instant in the device's default zone, so
        // 12:00Z reads back as 14:00 in a UTC+2 zone. An element that is not a primitive throws
        // from getAsString.
        return org.joda.time.DateTime.parse(jsonElement.getAsString()).withZone(org.joda.time.DateTimeZone.getDefault());
    }
}
