package com.pelsalia.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Simple utility to freeze nearby entities during cutscenes.
 * Tracks frozen entities and releases them after a set duration via a tick counter.
 */
@EventBusSubscriber(modid = "pelsalia")
public class CutsceneFreezeManager {
    // Map of frozenEntity -> ticksRemaining, only touched from the server tick thread.
    private static final Map<Mob, Integer> FROZEN = new HashMap<>();

    // Freeze all nearby Mobs within radius, except boss-type ones
    public static void freezeNearby(ServerLevel level, Mob center, double radius, int durationTicks) {
        // The search area is a cube of side 2 * radius centred on the entity, not a sphere, so its
        // corners reach further than radius.
        AABB box = new AABB(
            center.getX() - radius, center.getY() - radius, center.getZ() - radius,
            center.getX() + radius, center.getY() + radius, center.getZ() + radius
        );
        for (Mob entity : level.getEntitiesOfClass(Mob.class, box)) {
            if (entity == center) continue;

            String descId = entity.getType().getDescriptionId();
            // Matched by substring of the description id, so any type whose id contains one of
            // these words is skipped too.
            boolean isBoss = descId.contains("dragon") || descId.contains("wither")
                || descId.contains("elder_guardian") || descId.contains("warden");

            // Boss-type mobs are never frozen
            if (isBoss) continue;
            if (entity.isRemoved() || !entity.isAlive()) continue;
            // A mob whose AI was off before any freeze is left alone, so no release turns it on.
            if (entity.isNoAi() && !FROZEN.containsKey(entity)) continue;
            // Freezing means turning AI off. The mob stays in FROZEN until onServerTick turns AI
            // back on.
            if (!entity.isNoAi()) {
                entity.setNoAi(true);
            }

            // Track frozen state; max of existing and new duration
            int existing = FROZEN.getOrDefault(entity, 0);
            // Freezing an already frozen mob never shortens its time. Example: 30 ticks left and a
            // new 20 keeps 30.
            FROZEN.put(entity, Math.max(existing, durationTicks));
        }
    }

    // LivingEntity overload freezes nearby Mobs within range
    public static void freezeNearby(ServerLevel level, LivingEntity center, double radius, int durationTicks) {
        if (center instanceof Mob mob) {
            freezeNearby(level, mob, radius, durationTicks);
            return;
        }

        // Non-Mob fallback: scan for Mob entities around the LivingEntity center
        AABB box = new AABB(
            center.getX() - radius, center.getY() - radius, center.getZ() - radius,
            center.getX() + radius, center.getY() + radius, center.getZ() + radius
        );
        for (Mob entity : level.getEntitiesOfClass(Mob.class, box)) {
            boolean isBoss = entity.getType().getDescriptionId().contains("dragon")
                || entity.getType().getDescriptionId().contains("wither")
                || entity.getType().getDescriptionId().contains("elder_guardian")
                || entity.getType().getDescriptionId().contains("warden");

            if (entity == center) continue;
            if (isBoss) continue; // same skip for LivingEntity overload
            if (entity.isRemoved() || !entity.isAlive()) continue;
            if (entity.isNoAi() && !FROZEN.containsKey(entity)) continue;
            if (!entity.isNoAi()) {
                entity.setNoAi(true);
            }

            int existing = FROZEN.getOrDefault(entity, 0);
            FROZEN.put(entity, Math.max(existing, durationTicks));
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (FROZEN.isEmpty()) return;

        // An explicit iterator is needed to remove entries while looping over the map.
        Iterator<Map.Entry<Mob, Integer>> it = FROZEN.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Mob, Integer> entry = it.next();
            Mob entity = entry.getKey();
            // The count is decremented before the check, so a duration of N releases on the Nth
            // tick after freezing. Durations of 0 or 1 release on the next tick.
            int remaining = entry.getValue() - 1;

            // Removed or dead mobs are dropped without touching their AI flag. Only living ones
            // get AI back.
            if (remaining <= 0 || entity.isRemoved() || !entity.isAlive()) {
                // Release
                if (entity.isAlive() && !entity.isRemoved()) {
                    entity.setNoAi(false);
                }
                it.remove();
            } else {
                entry.setValue(remaining);
            }
        }
    }
}
