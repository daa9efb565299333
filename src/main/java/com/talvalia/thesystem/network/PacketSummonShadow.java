/*
 * Carries a shadow army command from the client and carries it out on the server. The command can
 * upgrade one rank of a species, summon or dismiss every shadow, or summon or dismiss one shadow
 * of a given species and rank. The flags are checked in a fixed order: upgrade first, then the
 * all-actions, then the single actions, so a set upgrade flag overrides the rest. Each branch that
 * gets past its lookups sends the full player data back. spawnShadow is the only place that raises
 * a species' summoned count, and the dismiss paths lower it by one for each entity they remove.
 */
package com.talvalia.thesystem.network;

import com.talvalia.thesystem.player.PlayerData;
import com.talvalia.thesystem.player.PlayerDataCapability;
import com.talvalia.thesystem.shadow.ShadowData;
import com.talvalia.thesystem.shadow.ShadowEntityRegistry;
import com.talvalia.thesystem.shadow.ShadowRank;
import com.talvalia.thesystem.shadow.ShadowSoldierEntity;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.network.NetworkEvent;

/**
 * C→S packet: player pressed summon, dismiss, or upgrade in the shadow army screen.
 *
 * Five modes:
 *   SUMMON ONE    — spawns 1 shadow of the given rank near the player
 *   DISMISS ONE   — despawns 1 summoned shadow of the given rank
 *   SUMMON ALL    — spawns every available shadow across all ranks and species
 *   DISMISS ALL   — despawns all summoned shadows for this player
 *   UPGRADE       — promotes available shadows from one rank to the next
 *
 * Security: the server checks mana cost when summoning a single shadow,
 * checks the army capacity when summoning, and checks shadow availability
 * for upgrade.
 */
public class PacketSummonShadow {

    private final String   mobId;
    private final String   rankName;
    /**
     * Only the single-action constructor sets this, and true means dismiss one instead of summon
     * one.
     */
    private final boolean  dismiss;
    /**
     * True for both summon-all and dismiss-all, and dismissAll then chooses between them.
     */
    private final boolean  allAction;
    private final boolean  dismissAll;
    private final boolean  upgradeAction;

    /** Constructor for summoning or dismissing a single shadow. */
    public PacketSummonShadow(String mobId, String rankName, boolean dismiss) {
        this.mobId         = mobId;
        this.rankName      = rankName;
        this.dismiss       = dismiss;
        this.allAction     = false;
        this.dismissAll    = false;
        this.upgradeAction = false;
    }

    /** Constructor for summon/dismiss all. */
    public PacketSummonShadow(boolean dismissAll) {
        // The all-actions never read mobId or rankName, so blank strings are sent in their place.
        this.mobId         = "";
        this.rankName      = "";
        this.dismiss       = false;
        this.allAction     = true;
        this.dismissAll    = dismissAll;
        this.upgradeAction = false;
    }

    /** Constructor for the upgrade action. */
    public PacketSummonShadow(String mobId, String rankName) {
        this.mobId         = mobId;
        this.rankName      = rankName;
        this.dismiss       = false;
        this.allAction     = false;
        this.dismissAll    = false;
        this.upgradeAction = true;
    }

    /**
     * Only decode calls this, to rebuild all six fields exactly as they were read from the buffer.
     */
    private PacketSummonShadow(String mobId, String rankName, boolean dismiss, boolean allAction, boolean dismissAll, boolean upgradeAction) {
        this.mobId         = mobId;
        this.rankName      = rankName;
        this.dismiss       = dismiss;
        this.allAction     = allAction;
        this.dismissAll    = dismissAll;
        this.upgradeAction = upgradeAction;
    }

    /**
     * Writes the two strings and then the four flags. The buffer carries no field names, so decode
     * must read them back in exactly this order.
     */
    public static void encode(PacketSummonShadow p, FriendlyByteBuf b) {
        b.m_130070_(p.mobId);
        b.m_130070_(p.rankName);
        b.writeBoolean(p.dismiss);
        b.writeBoolean(p.allAction);
        b.writeBoolean(p.dismissAll);
        b.writeBoolean(p.upgradeAction);
    }

    public static PacketSummonShadow decode(FriendlyByteBuf b) {
        // Java evaluates arguments left to right, so these reads happen in the same order that
        // encode wrote the values.
        return new PacketSummonShadow(b.m_130277_(), b.m_130277_(), b.readBoolean(), b.readBoolean(), b.readBoolean(), b.readBoolean());
    }

    public static void handle(PacketSummonShadow packet, Supplier<NetworkEvent.Context> ctx) {
        // The work is deferred to the server's main thread, so the world and the player data are
        // only changed there and not on the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel level = player.m_284548_();

            PlayerDataCapability.get(player).ifPresent(data -> {

                // ── UPGRADE ACTION ────────────────────────────────────
                if (packet.upgradeAction) {
                    ShadowData sd = data.shadowArmy.get(packet.mobId);
                    if (sd == null) return;
                    // rankName must exactly match the name of a ShadowRank constant.
                    ShadowRank rank = ShadowRank.valueOf(packet.rankName);
                    if (!sd.canUpgrade(rank)) return;
                    sd.upgrade(rank);
                    player.m_213846_(Component.m_237113_(
                        "§5§l[THE SYSTEM] §d" + sd.mobName + " upgraded to "
                        + rank.next().displayName()));
                    NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
                    // Returning here stops the all-action and single-action branches from also
                    // running.
                    return;
                }

                // ── ALL ACTIONS ───────────────────────────────────────
                if (packet.allAction) {
                    if (packet.dismissAll) {
                        dismissAll(player, level, data);
                    } else {
                        summonAll(player, level, data);
                    }
                    // The data is synced once after the whole batch, not once per shadow.
                    NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
                    return;
                }

                // ── SINGLE ACTIONS ────────────────────────────────────
                ShadowData sd = data.shadowArmy.get(packet.mobId);
                // If the species is not in the army, the handler returns without sending a sync.
                if (sd == null) return;
                ShadowRank rank = ShadowRank.valueOf(packet.rankName);

                if (packet.dismiss) {
                    dismissOne(player, level, data, sd, rank);
                } else {
                    summonOne(player, level, data, sd, rank);
                }

                NetworkHandler.sendToPlayer(new PacketSyncPlayerData(data), player);
            });
        });
        ctx.get().setPacketHandled(true);
    }

    private static void summonAll(ServerPlayer player, ServerLevel level, PlayerData data) {
        for (ShadowData sd : data.shadowArmy.values()) {
            for (ShadowRank rank : ShadowRank.values()) {
                int available = sd.getAvailable(rank);
                // Capacity is checked again before every spawn, and unlike summonOne no mana is
                // charged. For example, with a maximum of 10 and 8 already out, a rank with 5
                // available spawns 2, and every later rank spawns none.
                for (int i = 0; i < available && data.getTotalSummoned() < data.getMaxShadows(); i++) {
                    spawnShadow(player, level, data, sd, rank);
                }
            }
        }
        player.m_213846_(Component.m_237113_("§5§l[THE SYSTEM] §dShadow army summoned!"));
    }

    private static void dismissAll(ServerPlayer player, ServerLevel level, PlayerData data) {
        // Only the player's own shadows inside a 200-block box around them are removed. Shadows
        // farther away are left alone, and their summoned counts do not change.
        level.m_45976_(ShadowSoldierEntity.class,
                player.m_20191_().m_82400_(200.0)).stream()
            .filter(s -> s.getOwnerUUID().equals(player.m_20148_().toString()))
            .forEach(s -> {
                ShadowData sd = data.shadowArmy.get(s.getMobId());
                // If the shadow's species is no longer in the army, the entity is still removed
                // but no count is changed.
                if (sd != null) sd.addSummoned(s.getShadowRank(), -1);
                s.m_146870_();
            });
        player.m_213846_(Component.m_237113_("§5§l[THE SYSTEM] §dShadow army dismissed."));
    }

    private static void summonOne(ServerPlayer player, ServerLevel level,
                                   PlayerData data, ShadowData sd, ShadowRank rank) {
        // The checks run in this order: availability, then capacity, then mana. Mana is only taken
        // once all three pass, so a refused summon costs nothing.
        if (sd.getAvailable(rank) <= 0) {
            player.m_213846_(Component.m_237113_("§c[THE SYSTEM] No available " + rank.displayName() + "§c shadows of this type."));
            return;
        }
        if (data.getTotalSummoned() >= data.getMaxShadows()) {
            player.m_213846_(Component.m_237113_("§c[THE SYSTEM] Shadow army is at maximum capacity."));
            return;
        }
        int manaCost = PlayerData.getSummonManaCost(rank);
        if (data.currentMana < manaCost) {
            player.m_213846_(Component.m_237113_("§c[THE SYSTEM] Not enough mana! Need §9" + manaCost + "§c, have §9" + data.currentMana));
            return;
        }
        data.currentMana -= manaCost;
        spawnShadow(player, level, data, sd, rank);
    }

    private static void dismissOne(ServerPlayer player, ServerLevel level,
                                    PlayerData data, ShadowData sd, ShadowRank rank) {
        // Finds the first of the player's shadows nearby that matches both species and rank, and
        // only that one is dismissed.
        Optional<ShadowSoldierEntity> existing = level.m_45976_(
                ShadowSoldierEntity.class,
                player.m_20191_().m_82400_(200.0)
        ).stream()
            .filter(s -> s.getOwnerUUID().equals(player.m_20148_().toString()))
            .filter(s -> s.getMobId().equals(sd.mobId))
            .filter(s -> s.getShadowRank() == rank)
            .findFirst();

        // The summoned count is lowered only when an entity was actually found and removed.
        existing.ifPresentOrElse(
            s -> { sd.addSummoned(rank, -1); s.m_146870_(); },
            () -> player.m_213846_(Component.m_237113_("§c[THE SYSTEM] No summoned shadow of that type to dismiss."))
        );
    }

    private static void spawnShadow(ServerPlayer player, ServerLevel level,
                                     PlayerData data, ShadowData sd, ShadowRank rank) {
        ShadowSoldierEntity shadow = ShadowEntityRegistry.SHADOW_SOLDIER.get().m_20615_(level);
        // When no entity is produced, nothing spawns and the summoned count stays the same.
        if (shadow == null) return;

        // Place the shadow at a random point 2–4 blocks around the player
        double angle = Math.random() * Math.PI * 2;
        // The angle ranges over a full circle and the distance lies between 2 and 4. For example,
        // an angle of π/2 with a distance of 3 gives offsets of 0 on the first axis and 3 on the
        // second.
        double dist  = 2.0 + Math.random() * 2.0;
        shadow.m_6034_(
            player.m_20185_() + Math.cos(angle) * dist,
            player.m_20186_(),
            player.m_20189_() + Math.sin(angle) * dist
        );

        shadow.setMobId(sd.mobId);
        shadow.setMobName(sd.mobName);
        // The dismiss paths compare this owner UUID with the player's UUID string, which is how
        // they find this shadow later.
        shadow.setOwnerUUID(player.m_20148_());
        shadow.setShadowRank(rank);

        String cleanName = cleanMobName(sd.mobName);
        shadow.m_6593_(Component.m_237113_(buildShadowName(rank, cleanName)));
        shadow.m_20340_(true);

        // Both base values scale with the player's level before the rank multipliers apply. For
        // example, level 20 gives a health base of 20 and a damage base of 4.
        double healthBase = 10.0 + data.level * 0.5;
        double damageBase = 2.0  + data.level * 0.1;

        AttributeInstance healthAttr = shadow.m_21051_(Attributes.f_22276_);
        if (healthAttr != null) healthAttr.m_22100_(healthBase * sd.getHealthMultiplier(rank));

        AttributeInstance damageAttr = shadow.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) damageAttr.m_22100_(damageBase * sd.getDamageMultiplier(rank));
        shadow.m_21153_(shadow.m_21233_());

        level.m_7967_(shadow);
        // The count is raised only after the entity has been added to the level.
        sd.addSummoned(rank, 1);
    }

    private static String buildShadowName(ShadowRank rank, String mobName) {
        // This switch expression must cover every ShadowRank constant, so adding a rank without a
        // case here will not compile.
        return switch (rank) {
            case NORMAL    -> "§7Shadow §f" + mobName;
            case ELITE     -> "§aElite §fShadow §a" + mobName;
            case KNIGHT    -> "§bKnight §fShadow §b" + mobName;
            case COMMANDER -> "§5§lCommander §dShadow §5" + mobName;
            case MARSHAL   -> "§6§lMarshal §eShadow §6✦ " + mobName + " §6✦";
        };
    }

    // Turns a dotted id like "entity.minecraft.zombie" into "Zombie"
    private static String cleanMobName(String mobName) {
        // Only the text after the last dot is kept, with its first letter uppercased. For example,
        // "a.b.shadow_wolf" becomes "Shadow_wolf", while a name with no dot is returned unchanged.
        if (mobName.contains(".")) {
            String[] parts = mobName.split("\\.");
            String last = parts[parts.length - 1];
            return Character.toUpperCase(last.charAt(0)) + last.substring(1);
        }
        return mobName;
    }
}
