// Stand-in for DataFixerUpper's DynamicOps.
package com.mojang.serialization;

import java.util.*;

public interface DynamicOps<T> {
    T createNumeric(Number value);
    T createString(String value);
    T createList(List<T> values);
    T createMap(Map<String, T> values);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<List<T>> getList(T input);
    /**
     * Maps are plain Java Maps, not MapLike.
     */
    DataResult<Map<String, T>> getMap(T input);
}
