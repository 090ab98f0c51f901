// Stand-in for DataFixerUpper's Codec.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

public interface Codec<A> {
    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);
    Codec<String> STRING = of(DynamicOps::getStringValue, (ops, s) -> DataResult.success(ops.createString(s)));

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    // Builds a codec from format-agnostic lambdas (T is erased to Object).
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <A> Codec<A> of(BiFunction<DynamicOps<Object>, Object, DataResult<A>> decode,
            BiFunction<DynamicOps<Object>, A, DataResult<Object>> encode) {
        // Takes two lambdas, unlike the library's Codec.of, which takes an Encoder and a Decoder.
        return new Codec<>() {
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode.apply((DynamicOps) ops, input); }

            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return encode.apply((DynamicOps) ops, value); }
        };
    }

    private static <N extends Number> Codec<N> number(Function<Number, N> convert) {
        return of((ops, in) -> ops.getNumberValue(in).map(convert), (ops, n) -> DataResult.success(ops.createNumeric(n)));
    }

    private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
        return codec.validate(v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]"));
    }

    static Codec<Integer> intRange(int min, int max) { return range(INT, min, max); }

    static Codec<Float> floatRange(float min, float max) { return range(FLOAT, min, max); }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends DataResult<A>> from) {
        return of((ops, in) -> parse(ops, in).flatMap(to), (ops, s) -> from.apply(s).flatMap(a -> encodeStart(ops, a)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) { return flatXmap(check, check); }

    default Codec<List<A>> listOf() {
        return of((ops, in) -> ops.getList(in).flatMap(l -> DataResult.all(l, e -> parse(ops, e))),
                (ops, list) -> DataResult.all(list, a -> encodeStart(ops, a)).map(ops::createList));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((ops, m) -> m.containsKey(name) ? parse(ops, m.get(name)).mapError(e -> name + ": " + e)
                        : DataResult.error(() -> "No key " + name),
                (ops, a, m) -> encodeStart(ops, a).map(t -> m.put(name, t)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return MapCodec.of((ops, m) -> m.containsKey(name) ? field.decode(ops, m).map(Optional::of) : DataResult.success(Optional.empty()),
                (ops, o, m) -> o.isPresent() ? field.encode(o.get(), ops, m) : DataResult.success(m));
    }

    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return optionalFieldOf(name).xmap(o -> o.orElse(fallback), a -> Objects.equals(a, fallback) ? Optional.empty() : Optional.of(a));
    }

    // Reads typeKey with this codec, then the rest of the same map with the codec chosen for that type.
    @SuppressWarnings("unchecked")
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
            Function<? super A, ? extends MapCodec<? extends E>> codec) {
        MapCodec<A> key = fieldOf(typeKey);
        return MapCodec.<E>of((ops, m) -> key.decode(ops, m).flatMap(a -> ((MapCodec<E>) codec.apply(a)).decode(ops, m)),
                (ops, e, m) -> {
                    A a = type.apply(e);
                    return key.encode(a, ops, m).flatMap(x -> ((MapCodec<E>) codec.apply(a)).encode(e, ops, m));
                }).codec();
    }
}
