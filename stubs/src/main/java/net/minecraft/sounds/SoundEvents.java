// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, by SRG name.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11705_ = new SoundEvent("f_11705_");
    public static final SoundEvent f_12314_ = new SoundEvent("f_12314_");
    public static final SoundEvent f_12317_ = new SoundEvent("f_12317_");
    public static final SoundEvent f_12346_ = new SoundEvent("f_12346_");
    public static final SoundEvent f_12558_ = new SoundEvent("f_12558_");
    public static final SoundEvent f_12563_ = new SoundEvent("f_12563_");
}
