// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder (the real one can't be had here): only the 9-field form the mod calls.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

/** One field of a record: how it is stored and how to get it from the object. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * Only a nine-field group exists here, where DataFixerUpper's Instance offers group for
         * one to sixteen fields.
         */
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9) {
            return new P9<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9));
        }
    }

    @FunctionalInterface
    public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
    }

    public static final class P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        P9(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, O> factory) {
            return new RecordCodec<>(fields, a -> factory.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3],
                    (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8]));
        }
    }

    private record RecordCodec<O>(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> factory) implements Codec<O> {
        public JsonElement encode(O value) {
            JsonObject obj = new JsonObject();
            for (RecordCodecBuilder<O, ?> f : fields) f.encodeInto(value, obj);
            return obj;
        }

        public O decode(JsonElement json) {
            // Failures throw JsonParseException here, where DataFixerUpper codecs return them as
            // an error DataResult instead of throwing.
            if (!(json instanceof JsonObject obj)) throw new JsonParseException("Not a JSON object: " + json);
            Object[] args = new Object[fields.size()];
            for (int i = 0; i < args.length; i++) args[i] = fields.get(i).field.decode(obj);
            return factory.apply(args);
        }
    }

    private void encodeInto(O value, JsonObject obj) {
        field.encode(getter.apply(value), obj);
    }
}
