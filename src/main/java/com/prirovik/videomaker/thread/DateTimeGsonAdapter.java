package com.prirovik.videomaker.thread;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Converts d.c.a.b_2 values to and from JSON strings.
 */
public class DateTimeGsonAdapter implements JsonDeserializer, JsonSerializer<d.c.a.b_2> {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        return parseDateTime(jsonElement, type, jsonDeserializationContext);
    }

    @Override
    public JsonElement serialize(d.c.a.b_2 o, Type type, JsonSerializationContext jsonSerializationContext) {
        // Writes the value's toString form.
        return new JsonPrimitive(o.toString());
    }

    public d.c.a.b_2 parseDateTime(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Expects the element to be a JSON string; any other element makes getAsString throw.
        return d.c.a.b_2.a(jsonElement.getAsString()).a(d.c.a.i.a());
    }
}
