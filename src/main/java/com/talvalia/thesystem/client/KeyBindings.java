/*
 * Declares the client's key mappings, all under the category key.categories.thesystem, and
 * registers them on the mod bus when RegisterKeyMappingsEvent fires. ClientEventHandler polls
 * these mappings on key input, and HudOverlay uses the name array to label its slot row. A mapping
 * that is left out of onRegisterKeyMappings is created but never registered.
 */
package com.talvalia.thesystem.client;

import com.talvalia.thesystem.TheSystem;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * The MOD bus carries RegisterKeyMappingsEvent, and the client dist limits this class to clients.
 */
@Mod.EventBusSubscriber(modid = TheSystem.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindings {

    // Core system keys
    public static final KeyMapping OPEN_SYSTEM = new KeyMapping(
            "key.thesystem.open_system",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G,
            "key.categories.thesystem");

    /**
     * H opens SkillTreeScreen in ClientEventHandler; like G above and K below, it is only a
     * default letter.
     */
    public static final KeyMapping OPEN_SKILLS = new KeyMapping(
            "key.thesystem.open_skills",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H,
            "key.categories.thesystem");

    public static final KeyMapping OPEN_SHADOW_ARMY = new KeyMapping(
            "key.thesystem.open_shadow_army",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K,
            "key.categories.thesystem");

    /** Press J while looking at a fading ShadowCorpse to extract it as a shadow soldier. */
    public static final KeyMapping EXTRACT_SHADOW = new KeyMapping(
            "key.thesystem.extract_shadow",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J,
            "key.categories.thesystem");

    // 6 skill slots — classic MMO layout Z X C V B N
    public static final KeyMapping SKILL_1 = new KeyMapping(
            "key.thesystem.skill_1",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z,
            "key.categories.thesystem");

    /**
     * X, C, V, B and N follow for slots 2 to 6; a key's position in SKILL_KEYS, not its name,
     * decides which skill slot it fires.
     */
    public static final KeyMapping SKILL_2 = new KeyMapping(
            "key.thesystem.skill_2",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X,
            "key.categories.thesystem");

    public static final KeyMapping SKILL_3 = new KeyMapping(
            "key.thesystem.skill_3",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C,
            "key.categories.thesystem");

    public static final KeyMapping SKILL_4 = new KeyMapping(
            "key.thesystem.skill_4",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V,
            "key.categories.thesystem");

    public static final KeyMapping SKILL_5 = new KeyMapping(
            "key.thesystem.skill_5",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B,
            "key.categories.thesystem");

    public static final KeyMapping SKILL_6 = new KeyMapping(
            "key.thesystem.skill_6",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N,
            "key.categories.thesystem");

    /**
     * Index i here is skill slot i in PlayerData.skillSlots as ClientEventHandler reads it.
     * HudOverlay loops over exactly six slots and indexes SKILL_KEY_NAMES with the same i, so both
     * arrays must keep six entries in matching order.
     */
    public static final KeyMapping[] SKILL_KEYS = {
        SKILL_1, SKILL_2, SKILL_3, SKILL_4, SKILL_5, SKILL_6
    };

    /**
     * Fixed labels for the HUD, which show the default letters even after a key is rebound.
     */
    public static final String[] SKILL_KEY_NAMES = { "Z", "X", "C", "V", "B", "N" };

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SYSTEM);
        event.register(OPEN_SKILLS);
        event.register(OPEN_SHADOW_ARMY);
        event.register(EXTRACT_SHADOW);
        // Skill keys are registered in slot order, six in all.
        event.register(SKILL_1); event.register(SKILL_2); event.register(SKILL_3);
        event.register(SKILL_4); event.register(SKILL_5); event.register(SKILL_6);
    }
}
