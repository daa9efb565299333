// Stand-in for Minecraft's NbtIo: writes and reads a CompoundTag in a simple binary form.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    // Unlike Minecraft's format, the root compound carries no name: id byte 10, then its entries.
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        writePayload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a compound tag, found type " + id);
        }
        return (CompoundTag) readPayload(id, in, 0);
    }

    /**
     * Handles only compound, list, string, byte, int, long, float and double tags; short and array
     * tags, which Minecraft's NbtIo writes and reads, throw an IOException here, and readPayload
     * below likewise rejects their ids as unknown.
     */
    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag compound) {
            for (String key : compound.m_128431_()) {
                Tag value = compound.get(key);
                out.writeByte(value.getId());
                out.writeUTF(key);
                writePayload(value, out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.getElementType());
            out.writeInt(list.size());
            for (Tag element : list) {
                writePayload(element, out);
            }
        } else if (tag instanceof StringTag string) {
            out.writeUTF(string.getAsString());
        } else if (tag instanceof ByteTag number) {
            out.writeByte(number.getAsByte());
        } else if (tag instanceof IntTag number) {
            out.writeInt(number.getAsInt());
        } else if (tag instanceof LongTag number) {
            out.writeLong(number.getAsLong());
        } else if (tag instanceof FloatTag number) {
            out.writeFloat(number.getAsFloat());
        } else if (tag instanceof DoubleTag number) {
            out.writeDouble(number.getAsDouble());
        } else {
            throw new IOException("Cannot write tag type " + tag.getId());
        }
    }

    private static Tag readPayload(byte id, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("Tried to read NBT tag with too high complexity, depth > " + MAX_DEPTH);
        }
        switch (id) {
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING:
                return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST: {
                byte elementType = in.readByte();
                int count = in.readInt();
                if (count < 0) {
                    throw new IOException("Negative list length " + count);
                }
                ListTag list = new ListTag();
                for (int i = 0; i < count; i++) {
                    list.add(readPayload(elementType, in, depth + 1));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                    String key = in.readUTF();
                    compound.m_128365_(key, readPayload(type, in, depth + 1));
                }
                return compound;
            }
            default:
                throw new IOException("Unknown tag type " + id);
        }
    }
}
