// Stand-in for Minecraft's ByteTag: an NBT byte value, also used for booleans.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) {
        this.value = value;
    }

    /**
     * Unlike Minecraft, which hands out cached instances, each call builds a new tag.
     */
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    public static ByteTag valueOf(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public Byte getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
