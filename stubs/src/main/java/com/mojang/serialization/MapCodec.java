// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.codecs.*;
import java.util.*;
import java.util.function.*;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    // Writes value's fields into out and returns it.
    public abstract <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out);

    // Builds a map codec from format-agnostic lambdas (T is erased to Object).
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <A> MapCodec<A> of(BiFunction<DynamicOps<Object>, Map<String, Object>, DataResult<A>> decode,
            Function3<DynamicOps<Object>, A, Map<String, Object>, DataResult<?>> encode) {
        // Works on plain maps and two lambdas; the library's MapCodec.of takes a MapEncoder and a
        // MapDecoder over MapLike and RecordBuilder.
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) { return decode.apply((DynamicOps) ops, (Map) input); }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                return encode.apply((DynamicOps) ops, value, (Map) out).map(x -> out);
            }
        };
    }

    public static <A> MapCodec<A> unit(A value) {
        return of((ops, m) -> DataResult.success(value), (ops, a, m) -> DataResult.success(m));
    }

    public Codec<A> codec() {
        return Codec.of((ops, in) -> ops.getMap(in).flatMap(m -> decode(ops, m)),
                (ops, a) -> encode(a, ops, new LinkedHashMap<>()).map(ops::createMap));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends DataResult<A>> from) {
        return of((ops, m) -> decode(ops, m).flatMap(to), (ops, s, m) -> from.apply(s).flatMap(a -> encode(a, ops, m)));
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public MapCodec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }
}
