// Stand-in for Minecraft's Commands: the dispatcher with the host's /summon and /give, and running a typed command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only /summon and /give are registered here, each with one greedy string argument split
        // by hand, unlike Minecraft's typed entity, position and target arguments.
        dispatcher.register(m_82127_("summon").then(m_82129_("entity", StringArgumentType.greedyString())
                .executes(ctx -> summon(ctx.getSource(), StringArgumentType.getString(ctx, "entity").split(" ")))));
        dispatcher.register(m_82127_("give").then(m_82129_("item", StringArgumentType.greedyString())
                .executes(ctx -> give(ctx.getSource(), StringArgumentType.getString(ctx, "item")))));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command '{}' failed", command, e);
            source.sendFailure(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    private static int summon(CommandSourceStack source, String[] args) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(args[0]));
        Entity entity = type == null ? null : type.m_20615_(source.getLevel());
        // Accepts only an id alone or an id with three plain numbers; Minecraft's /summon also
        // takes relative ~ coordinates and NBT.
        if (entity == null || (args.length != 1 && args.length != 4)) {
            source.sendFailure(Component.m_237113_("Unable to summon entity"));
            return 0;
        }
        Vec3 pos = source.getPosition();
        try {
            if (args.length == 4) pos = new Vec3(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
        } catch (NumberFormatException e) {
            source.sendFailure(Component.m_237113_("Invalid position: " + e.getMessage()));
            return 0;
        }
        entity.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        source.getLevel().m_7967_(entity);
        source.sendSuccess(Component.m_237113_("Summoned new " + entity.m_7755_().getString() + " (id " + entity.m_19879_() + ")"));
        return 1;
    }

    private static int give(CommandSourceStack source, String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null || source.m_230896_() == null) {
            source.sendFailure(Component.m_237113_("Unknown item '" + id + "'"));
            return 0;
        }
        ItemStack stack = new ItemStack(item);
        // Replaces what is held in the main hand, where Minecraft's /give adds the items to each
        // target's inventory.
        source.m_230896_().setItemInHand(InteractionHand.MAIN_HAND, stack);
        source.sendSuccess(Component.m_237113_("Gave 1 [" + stack.getHoverName().getString() + "] to " + source.m_230896_().m_7755_().getString()));
        return 1;
    }
}
