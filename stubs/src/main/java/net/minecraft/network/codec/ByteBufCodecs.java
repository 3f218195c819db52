// Stand-in for Minecraft's ByteBufCodecs (the real one can't be had here): only the codecs the mod calls.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> INT = new StreamCodec<>() {
        public Integer decode(FriendlyByteBuf buf) { return buf.readInt(); }
        public void encode(FriendlyByteBuf buf, Integer value) { buf.writeInt(value); }
    };

    StreamCodec<FriendlyByteBuf, Float> FLOAT = new StreamCodec<>() {
        public Float decode(FriendlyByteBuf buf) { return buf.readFloat(); }
        public void encode(FriendlyByteBuf buf, Float value) { buf.writeFloat(value); }
    };

    StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        public Boolean decode(FriendlyByteBuf buf) { return buf.readBoolean(); }
        public void encode(FriendlyByteBuf buf, Boolean value) { buf.writeBoolean(value); }
    };

    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public String decode(FriendlyByteBuf buf) { return buf.readUtf(); }
        public void encode(FriendlyByteBuf buf, String value) { buf.writeUtf(value); }
    };

    /** Sends the value as the JSON text of codec.encode (no length cap) and parses it back with gson. */
    static <T> StreamCodec<FriendlyByteBuf, T> fromCodec(Codec<T> codec) {
        return new StreamCodec<>() {
            public T decode(FriendlyByteBuf buf) {
                return codec.decode(JsonParser.parseString(buf.readUtf(Integer.MAX_VALUE)));
            }
            public void encode(FriendlyByteBuf buf, T value) {
                buf.writeUtf(codec.encode(value).toString(), Integer.MAX_VALUE);
            }
        };
    }
}
