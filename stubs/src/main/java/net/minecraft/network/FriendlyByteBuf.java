// Stand-in for Minecraft's FriendlyByteBuf: the wire primitives the project's codecs use, over a netty
// buffer. Varints are 7 bits a byte, low group first; strings are UTF-8 behind a varint byte length, and
// one longer than its cap throws on write and on read.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

/**
 * Wraps the netty buffer instead of extending ByteBuf as Minecraft's FriendlyByteBuf does, so only
 * the methods written here exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readVarInt() {
        return (int) readVar(5);
    }

    public long readVarLong() {
        return readVar(10);
    }

    public void writeVarInt(int value) {
        writeVar(value & 0xFFFFFFFFL);
    }

    public void writeVarLong(long value) {
        writeVar(value);
    }

    public String readUtf(int max) {
        int length = readVarInt();
        // Too-long strings throw IllegalStateException in this stub, where Minecraft's reader
        // throws DecoderException.
        if (length < 0 || length > max * 3) throw new IllegalStateException("String of " + length + " bytes is longer than " + max * 3);
        if (length > source.readableBytes()) throw new IllegalStateException("String of " + length + " bytes runs past the buffer");
        String value = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (value.length() > max) throw new IllegalStateException("String of " + value.length() + " characters is longer than " + max);
        return value;
    }

    public void writeUtf(String value, int max) {
        // Too-long strings throw IllegalArgumentException here, where Minecraft throws
        // EncoderException.
        if (value.length() > max) throw new IllegalArgumentException("String of " + value.length() + " characters is longer than " + max);
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > max * 3) throw new IllegalArgumentException("String of " + bytes.length + " bytes is longer than " + max * 3);
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    private long readVar(int maxBytes) {
        long value = 0;
        for (int i = 0; i < maxBytes; i++) {
            byte part = source.readByte();
            value |= (long) (part & 0x7F) << (7 * i);
            if ((part & 0x80) == 0) return value;
        }
        throw new IllegalStateException("Varint longer than " + maxBytes + " bytes");
    }

    private void writeVar(long value) {
        while ((value & ~0x7FL) != 0) {
            source.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte((int) value);
    }
}
