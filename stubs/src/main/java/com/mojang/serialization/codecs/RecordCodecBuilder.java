// Stand-in for DataFixerUpper's RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    // Groups at most nine fields here; the library goes up to sixteen.
    public static final class Instance<O> {
        public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) { return P.of(new P1<>(), a); }
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return P.of(new P2<>(), a, b); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) { return P.of(new P3<>(), a, b, c); }
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) { return P.of(new P4<>(), a, b, c, d); }
        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) { return P.of(new P5<>(), a, b, c, d, e); }
        public <A, B, C, D, E, F> P6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) { return P.of(new P6<>(), a, b, c, d, e, f); }
        public <A, B, C, D, E, F, G> P7<O, A, B, C, D, E, F, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g) { return P.of(new P7<>(), a, b, c, d, e, f, g); }
        public <A, B, C, D, E, F, G, H> P8<O, A, B, C, D, E, F, G, H> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) { return P.of(new P8<>(), a, b, c, d, e, f, g, h); }
        public <A, B, C, D, E, F, G, H, I> P9<O, A, B, C, D, E, F, G, H, I> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i) { return P.of(new P9<>(), a, b, c, d, e, f, g, h, i); }
    }

    // Decodes every field from the same map (errors joined); encodes every getter into one map.
    public static class P<O> {
        List<RecordCodecBuilder<O, Object>> fields;

        static <X extends P<?>> X of(X p, RecordCodecBuilder<?, ?>... fields) {
            p.fields = (List) List.of(fields);
            return p;
        }

        MapCodec<O> build(Function<Object[], O> make) {
            return MapCodec.of((ops, m) -> DataResult.all(fields, f -> f.codec.decode(ops, m)).map(l -> make.apply(l.toArray())),
                    (ops, o, m) -> DataResult.all(fields, f -> f.codec.encode(f.getter.apply(o), ops, m)));
        }
    }

    public static final class P1<O, A> extends P<O> {
        /**
         * The Instance argument is ignored here, whereas the library combines the fields through
         * it.
         */
        public MapCodec<O> apply(Instance<O> in, Function<A, O> f) { return build(a -> f.apply((A) a[0])); }
    }

    public static final class P2<O, A, B> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, BiFunction<A, B, O> f) { return build(a -> f.apply((A) a[0], (B) a[1])); }
    }

    public static final class P3<O, A, B, C> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, Function3<A, B, C, O> f) { return build(a -> f.apply((A) a[0], (B) a[1], (C) a[2])); }
    }

    public static final class P4<O, A, B, C, D> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, Function4<A, B, C, D, O> f) { return build(a -> f.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3])); }
    }

    public static final class P5<O, A, B, C, D, E> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, Function5<A, B, C, D, E, O> f) { return build(a -> f.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3], (E) a[4])); }
    }

    public static final class P6<O, A, B, C, D, E, F> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, Function6<A, B, C, D, E, F, O> f) { return build(a -> f.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3], (E) a[4], (F) a[5])); }
    }

    public static final class P7<O, A, B, C, D, E, F, G> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, Function7<A, B, C, D, E, F, G, O> f) { return build(a -> f.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3], (E) a[4], (F) a[5], (G) a[6])); }
    }

    public static final class P8<O, A, B, C, D, E, F, G, H> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, Function8<A, B, C, D, E, F, G, H, O> f) { return build(a -> f.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3], (E) a[4], (F) a[5], (G) a[6], (H) a[7])); }
    }

    public static final class P9<O, A, B, C, D, E, F, G, H, I> extends P<O> {
        public MapCodec<O> apply(Instance<O> in, Function9<A, B, C, D, E, F, G, H, I, O> f) { return build(a -> f.apply((A) a[0], (B) a[1], (C) a[2], (D) a[3], (E) a[4], (F) a[5], (G) a[6], (H) a[7], (I) a[8])); }
    }
}
