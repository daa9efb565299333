// Stand-in for Minecraft's MobEffects: the effects the mod applies, by SRG name.
package net.minecraft.world.effect;

/**
 * Each effect here is only its description id, not a registered effect as in Minecraft.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("effect.minecraft.speed");
    public static final MobEffect f_19597_ = new MobEffect("effect.minecraft.slowness");
    public static final MobEffect f_19600_ = new MobEffect("effect.minecraft.strength");
    public static final MobEffect f_19603_ = new MobEffect("effect.minecraft.jump_boost");
    public static final MobEffect f_19605_ = new MobEffect("effect.minecraft.regeneration");
    public static final MobEffect f_19606_ = new MobEffect("effect.minecraft.resistance");
    public static final MobEffect f_19609_ = new MobEffect("effect.minecraft.invisibility");
    public static final MobEffect f_19613_ = new MobEffect("effect.minecraft.weakness");
    public static final MobEffect f_19619_ = new MobEffect("effect.minecraft.glowing");
}
