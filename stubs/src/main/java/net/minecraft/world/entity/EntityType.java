// Stand-in for Minecraft's EntityType: size, factory and description id (from its registry key) of a kind of entity.
package net.minecraft.world.entity;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6f, 1.8f));
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5f, 0.5f));
    public static final EntityType<Entity> ITEM = register("item", Builder.m_20704_(null, MobCategory.MISC).m_20699_(0.25f, 0.25f));
    public static final EntityType<Entity> EXPERIENCE_ORB = register("experience_orb", Builder.m_20704_(null, MobCategory.MISC).m_20699_(0.5f, 0.5f));
    public static final EntityType<Entity> SMALL_FIREBALL = register("small_fireball", Builder.m_20704_(null, MobCategory.MISC).m_20699_(0.3125f, 0.3125f));
    public static final EntityType<Entity> FIREBALL = register("fireball", Builder.m_20704_(null, MobCategory.MISC).m_20699_(1.0f, 1.0f));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        return type;
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public String m_20675_() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "entity.unregistered" : "entity." + key.getNamespace() + "." + key.getPath();
    }

    public Component m_20676_() {
        // Translates at once into a literal component, whereas Minecraft returns a translatable
        // component that the client resolves.
        return Component.m_237113_(Language.getInstance().getOrDefault(m_20675_()));
    }

    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The tracking range is ignored and stored nowhere, unlike Minecraft, which keeps it on
         * the type.
         */
        public Builder<T> m_20702_(int range) { return this; }

        /**
         * The id is not used; the type is built from factory, category and size alone, while
         * Minecraft uses the id to look up the type's data fixer schema.
         */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}
