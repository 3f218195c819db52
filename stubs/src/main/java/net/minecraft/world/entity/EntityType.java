// Stand-in for Minecraft's EntityType (the real game can't be had here): the summonable types with vanilla's sizes and default attributes.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Only five types exist, each holding its own default attributes: five shared bases, then the
 * listed extras; the game keeps these defaults apart from the type.
 */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6f, 1.8f,
            Attributes.ATTACK_DAMAGE, 1.0, Attributes.MOVEMENT_SPEED, 0.1, Attributes.ATTACK_SPEED, 4.0);
    public static final EntityType<PathfinderMob> ZOMBIE = new EntityType<>("zombie", PathfinderMob::new, 0.6f, 1.95f,
            Attributes.MOVEMENT_SPEED, 0.23, Attributes.ATTACK_DAMAGE, 3.0, Attributes.ARMOR, 2.0);
    public static final EntityType<Animal> COW = new EntityType<>("cow", Animal::new, 0.9f, 1.4f,
            Attributes.MAX_HEALTH, 10.0, Attributes.MOVEMENT_SPEED, 0.2);
    public static final EntityType<Villager> VILLAGER = new EntityType<>("villager", Villager::new, 0.6f, 1.95f,
            Attributes.MOVEMENT_SPEED, 0.5);
    public static final EntityType<PathfinderMob> WARDEN = new EntityType<>("warden", PathfinderMob::new, 0.9f, 2.9f,
            Attributes.MAX_HEALTH, 500.0, Attributes.MOVEMENT_SPEED, 0.3, Attributes.KNOCKBACK_RESISTANCE, 1.0, Attributes.ATTACK_DAMAGE, 30.0);

    /** Every living type, in the order EntityAttributeModificationEvent lists them. */
    public static final List<EntityType<?>> LIVING = List.of(PLAYER, ZOMBIE, COW, VILLAGER, WARDEN);

    private final String name;
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final Map<Holder<Attribute>, Double> defaultAttributes = new LinkedHashMap<>();

    /** extra lists attribute, value pairs on top of what every living entity has. */
    @SuppressWarnings("unchecked")
    private EntityType(String name, EntityFactory<T> factory, float width, float height, Object... extra) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        for (Holder<Attribute> a : List.of(Attributes.MAX_HEALTH, Attributes.KNOCKBACK_RESISTANCE,
                Attributes.MOVEMENT_SPEED, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS)) {
            defaultAttributes.put(a, a.value().defaultValue());
        }
        for (int i = 0; i < extra.length; i += 2) {
            defaultAttributes.put((Holder<Attribute>) extra[i], (Double) extra[i + 1]);
        }
    }

    public static EntityType<?> byName(String name) {
        for (EntityType<?> type : LIVING) if (type.name.equals(name) && type.factory != null) return type;
        return null;
    }

    /**
     * The player's factory is null, so this throws NullPointerException, whereas the game's player
     * type creates nothing and returns null.
     */
    public T create(Level level) { return factory.create(this, level); }
    public String getName() { return name; }
    public String getDescriptionId() { return "entity.minecraft." + name; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public Map<Holder<Attribute>, Double> getDefaultAttributes() { return defaultAttributes; }
}
