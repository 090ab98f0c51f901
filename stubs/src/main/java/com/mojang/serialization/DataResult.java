// Stand-in for DataFixerUpper's DataResult.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

/**
 * Carries no partial result or lifecycle, unlike the library.
 */
public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) { this.value = value; this.message = message; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    /**
     * Calls the supplier at once; the library stores it and reads it lazily.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public boolean isSuccess() { return message == null; }

    public boolean isError() { return message != null; }

    public R getOrThrow() {
        if (isError()) throw new IllegalStateException(message);
        return value;
    }

    public <S> DataResult<S> map(Function<? super R, ? extends S> f) { return isError() ? new DataResult<>(null, message) : success(f.apply(value)); }

    public <S> DataResult<S> flatMap(Function<? super R, ? extends DataResult<S>> f) { return isError() ? new DataResult<>(null, message) : f.apply(value); }

    public DataResult<R> mapError(UnaryOperator<String> f) { return isError() ? new DataResult<>(null, f.apply(message)) : this; }

    // Applies f to every element; all errors are joined into one.
    public static <X, Y> DataResult<List<Y>> all(Collection<? extends X> xs, Function<? super X, ? extends DataResult<? extends Y>> f) {
        List<Y> out = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        for (X x : xs) {
            DataResult<? extends Y> r = f.apply(x);
            if (r.isError()) errors.add(r.message); else out.add(r.value);
        }
        return errors.isEmpty() ? success(out) : new DataResult<>(null, String.join("; ", errors));
    }
}
