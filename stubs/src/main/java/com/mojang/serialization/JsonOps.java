// Stand-in for DataFixerUpper's JsonOps.
package com.mojang.serialization;

import com.google.gson.*;
import java.util.*;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    private static <R> DataResult<R> not(String what, JsonElement in) { return DataResult.error(() -> "Not a " + what + ": " + in); }

    public JsonElement createNumeric(Number value) { return new JsonPrimitive(value); }

    public JsonElement createString(String value) { return new JsonPrimitive(value); }

    public JsonElement createList(List<JsonElement> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    public JsonElement createMap(Map<String, JsonElement> values) {
        JsonObject object = new JsonObject();
        values.forEach(object::add);
        return object;
    }

    public DataResult<Number> getNumberValue(JsonElement in) {
        // Only numeric primitives are read as numbers in this stub; DataFixerUpper's JsonOps also
        // returns a boolean primitive as 1 or 0.
        return in instanceof JsonPrimitive p && p.isNumber() ? DataResult.success(p.getAsNumber()) : not("number", in);
    }

    public DataResult<String> getStringValue(JsonElement in) {
        return in instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString()) : not("string", in);
    }

    public DataResult<List<JsonElement>> getList(JsonElement in) {
        return in instanceof JsonArray a ? DataResult.success(a.asList()) : not("list", in);
    }

    public DataResult<Map<String, JsonElement>> getMap(JsonElement in) {
        return in instanceof JsonObject o ? DataResult.success(o.asMap()) : not("map", in);
    }
}
