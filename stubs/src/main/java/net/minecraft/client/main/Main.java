// Stand-in for the game's launcher: starts the server with the mods, logs in one player, and plays the input lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;

import org.lwjgl.glfw.GLFW;

public class Main {
    private static final Path PLAYER_FILE = Path.of("player.dat");

    private static MinecraftServer server;
    private static ServerPlayer player;
    private static int chatShown;
    private static boolean deathShown;

    /**
     * Ignores its arguments and opens no window, unlike the game's Main, which parses launch
     * options and starts the client; this one reads actions from standard input and writes the
     * player to player.dat when input ends.
     */
    public static void main(String[] args) throws IOException {
        server = new MinecraftServer(0L);
        CompoundTag saved = null;
        if (Files.exists(PLAYER_FILE)) {
            try (DataInputStream in = new DataInputStream(Files.newInputStream(PLAYER_FILE))) { saved = NbtIo.read(in); }
        }
        player = server.login("Player", saved);
        Minecraft mc = Minecraft.m_91087_();
        printChat();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                play(mc, line);
            } catch (RuntimeException e) {
                System.out.println("Cannot do '" + line + "': " + e.getMessage());
            }
            printChat();
            if (player.isDeadOrDying() != deathShown) {
                deathShown = !deathShown;
                if (deathShown) System.out.println("You died. 'respawn' brings you back.");
            }
            if (mc.f_91080_ != null) {
                System.out.println("[screen " + mc.f_91080_.getTitle().getString() + "]");
                mc.renderScreen().forEach(Main::print);
            }
        }
        try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(PLAYER_FILE))) {
            NbtIo.write(player.saveWithoutId(new CompoundTag()), out);
        }
    }

    private static void play(Minecraft mc, String line) {
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "key" -> mc.pressKey(keyCode(w[1]));
            case "click" -> mc.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "scroll" -> mc.scroll(Double.parseDouble(w[1]));
            case "look" -> player.lookAt(new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
            case "tick" -> { for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tick(); }
            case "hud" -> mc.renderHud().forEach(Main::print);
            case "tooltip" -> player.getMainHandItem().getTooltipLines(mc.f_91074_).forEach(c -> print(c.getString()));
            case "attack" -> {
                Entity target = server.overworld().m_6815_(Integer.parseInt(w[1]));
                if (target == null) System.out.println("No entity with id " + w[1]);
                else player.attack(target);
            }
            case "use" -> use();
            case "entities" -> server.overworld().getAllEntities().forEach(e -> print(describe(e)));
            case "respawn" -> {
                player.kill();
                if (player.isDeadOrDying()) {
                    printChat();
                    player = server.respawn(player);
                    chatShown = 0;
                }
            }
            default -> {
                if (line.startsWith("/")) server.runCommand(player, line);
                else System.out.println("Unknown input: " + line);
            }
        }
    }

    // A held right click: a bow is drawn fully while the world goes on, then let go; a spawn egg places its mob 2 blocks ahead.
    private static void use() {
        ItemStack stack = player.getMainHandItem();
        if (stack.m_41720_() instanceof BowItem bow) {
            for (int i = 0; i < 20; i++) server.tick();
            bow.m_5551_(stack, server.overworld(), player, 72000 - 20);
        } else if (stack.m_41720_() instanceof ForgeSpawnEggItem egg) {
            Vec3 look = player.m_20154_();
            Vec3 at = player.m_20182_().m_82549_(new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_().m_82490_(2));
            Entity mob = egg.getType(null).m_20615_(server.overworld());
            mob.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            server.overworld().m_7967_(mob);
            System.out.println("Placed " + mob.m_7755_().getString() + " (id " + mob.m_19879_() + ")");
        } else {
            System.out.println("Nothing to use in the main hand");
        }
    }

    // What the player would see of an entity: id, name, position, health, target, effects, invisible, glowing or blocking, item.
    private static String describe(Entity e) {
        StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "#%d %s at %.1f %.1f %.1f",
                e.m_19879_(), e.m_7755_().getString(), e.m_20185_(), e.m_20186_(), e.m_20189_()));
        if (e instanceof LivingEntity living) {
            line.append(String.format(Locale.ROOT, ", health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
            if (e instanceof Mob mob && mob.m_5448_() != null) line.append(", target #").append(mob.m_5448_().m_19879_());
            for (MobEffectInstance effect : living.getActiveEffects()) {
                String id = effect.getEffect().getDescriptionId();
                line.append(", ").append(id.substring(id.lastIndexOf('.') + 1)).append(' ').append(effect.getAmplifier());
            }
            if (living.hasEffect(MobEffects.f_19619_)) line.append(", glowing");
            if (living.m_21254_()) line.append(", blocking");
        }
        if (e.m_20145_()) line.append(", invisible");
        if (e instanceof ItemEntity item) line.append(", item ").append(item.getItem().getHoverName().getString());
        return line.toString();
    }

    // GLFW's letter and digit keys are their ASCII codes (GLFW's class itself would load native code).
    private static int keyCode(String name) {
        if (name.equalsIgnoreCase("ESCAPE")) return GLFW.GLFW_KEY_ESCAPE;
        if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) return Character.toUpperCase(name.charAt(0));
        throw new IllegalArgumentException("unknown key " + name);
    }

    private static void printChat() {
        List<Component> messages = player.receivedMessages();
        for (; chatShown < messages.size(); chatShown++) print("[chat] " + messages.get(chatShown).getString());
    }

    private static void print(String text) {
        System.out.println(ChatFormatting.stripFormatting(text));
    }
}
