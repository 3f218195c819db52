// Stand-in for Mojang's DataFixerUpper Codec (the real one can't be had here): only what the mod calls, working on gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public interface Codec<A> {
    /** Host hook: turns a value into JSON. */
    JsonElement encode(A value);

    /** Host hook: reads a value back; throws JsonParseException when the JSON does not fit. */
    A decode(JsonElement json);

    Codec<Integer> INT = exactNumber("an int", BigDecimal::intValueExact);

    Codec<Long> LONG = exactNumber("a long", BigDecimal::longValueExact);

    Codec<Boolean> BOOL = new Codec<>() {
        public JsonElement encode(Boolean value) { return new JsonPrimitive(value); }
        public Boolean decode(JsonElement json) {
            if (json instanceof JsonPrimitive p && p.isBoolean()) return p.getAsBoolean();
            throw new JsonParseException("Not a boolean: " + json);
        }
    };

    Codec<String> STRING = new Codec<>() {
        public JsonElement encode(String value) { return new JsonPrimitive(value); }
        public String decode(JsonElement json) {
            if (json instanceof JsonPrimitive p && p.isString()) return p.getAsString();
            throw new JsonParseException("Not a string: " + json);
        }
    };

    /** A JSON number that the type holds exactly; kind names the type in the error. */
    private static <N extends Number> Codec<N> exactNumber(String kind, Function<BigDecimal, N> exact) {
        return new Codec<>() {
            public JsonElement encode(N value) { return new JsonPrimitive(value); }
            public N decode(JsonElement json) {
                if (json instanceof JsonPrimitive p && p.isNumber()) {
                    try {
                        return exact.apply(new BigDecimal(p.getAsString()));
                    } catch (ArithmeticException | NumberFormatException e) {
                        throw new JsonParseException("Not " + kind + ": " + json);
                    }
                }
                throw new JsonParseException("Not a number: " + json);
            }
        };
    }

    /** A JSON object; each key goes through the key codec and is written as that primitive's string form. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public JsonElement encode(Map<K, V> map) {
                JsonObject obj = new JsonObject();
                map.forEach((k, v) -> {
                    JsonElement key = keyCodec.encode(k);
                    if (!(key instanceof JsonPrimitive)) throw new JsonParseException("Map key is not a primitive: " + key);
                    obj.add(key.getAsString(), valueCodec.encode(v));
                });
                return obj;
            }
            public Map<K, V> decode(JsonElement json) {
                if (!(json instanceof JsonObject obj)) throw new JsonParseException("Not a map: " + json);
                Map<K, V> map = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                    try {
                        map.put(keyCodec.decode(new JsonPrimitive(e.getKey())), valueCodec.decode(e.getValue()));
                    } catch (JsonParseException ex) {
                        throw new JsonParseException("Map entry '" + e.getKey() + "': " + ex.getMessage());
                    }
                }
                return Collections.unmodifiableMap(map);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public JsonElement encode(B value) { return self.encode(from.apply(value)); }
            public B decode(JsonElement json) { return to.apply(self.decode(json)); }
        };
    }

    /** A required field. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this, false, null);
    }

    /** A field that decodes to defaultValue when absent, and is left out when encoding a value equal to it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(name, this, true, defaultValue);
    }
}
