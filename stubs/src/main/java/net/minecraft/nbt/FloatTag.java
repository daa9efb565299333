// Stand-in for Minecraft's FloatTag: an NBT float value.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private final float value;

    private FloatTag(float value) {
        this.value = value;
    }

    /**
     * Zero gets no shared instance here, unlike Minecraft.
     */
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public Float getAsNumber() {
        return value;
    }

    @Override
    public String toString() {
        return value + "f";
    }
}
