// Stand-in for Mojang's DataFixerUpper MapCodec (the real one can't be had here): one named field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.function.Function;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;
    private final boolean optional;
    private final A defaultValue;

    MapCodec(String name, Codec<A> codec, boolean optional, A defaultValue) {
        this.name = name;
        this.codec = codec;
        this.optional = optional;
        this.defaultValue = defaultValue;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** Host hook: writes this field into obj (an optional field equal to its default is left out). */
    public void encode(A value, JsonObject obj) {
        if (optional && Objects.equals(value, defaultValue)) return;
        obj.add(name, codec.encode(value));
    }

    /** Host hook: reads this field from obj; a missing required field throws JsonParseException. */
    public A decode(JsonObject obj) {
        JsonElement e = obj.get(name);
        if (e == null || e instanceof JsonNull) {
            if (optional) return defaultValue;
            throw new JsonParseException("No key " + name + " in " + obj);
        }
        try {
            return codec.decode(e);
        } catch (JsonParseException ex) {
            throw new JsonParseException("Field '" + name + "': " + ex.getMessage());
        }
    }
}
