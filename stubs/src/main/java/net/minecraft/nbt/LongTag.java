// Stand-in for Minecraft's LongTag: an NBT long value.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    /**
     * Unlike Minecraft, small values get no cached instance.
     */
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public Long getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
