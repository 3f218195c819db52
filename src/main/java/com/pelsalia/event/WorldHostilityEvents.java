/*
 * Turns mobs that join a server-side level against players when hostility is enabled in the
 * config; animals and villagers each sit behind their own extra switch.
 */
package com.pelsalia.event;

import com.pelsalia.config.ModConfig;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber(modid = "pelsalia")
public class WorldHostilityEvents {
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Mob mob))
            return;
        if (!ModConfig.ENABLE_HOSTILITY.get())
            return;

        boolean isAnimal = mob instanceof Animal;
        boolean isVillager = mob instanceof Villager;

        // Mobs that are neither animals nor villagers pass both checks and need only the main
        // switch.
        if (isAnimal && !ModConfig.HOSTILE_ANIMALS.get())
            return;
        if (isVillager && !ModConfig.HOSTILE_VILLAGERS.get())
            return;

        // Priority 0 makes this the first target goal considered, and false means the player need
        // not be visible to be targeted.
        mob.targetSelector.addGoal(0, new NearestAttackableTargetGoal<>(mob, Player.class, false));

        if (mob instanceof PathfinderMob pathfinderMob) {
            // Only animals and villagers get this melee goal. It chases at speed 1.2, and false
            // stops it pursuing a target it cannot see.
            if (isAnimal || isVillager) {
                pathfinderMob.goalSelector.addGoal(1, new MeleeAttackGoal(pathfinderMob, 1.2, false));
            }
        }
    }
}
