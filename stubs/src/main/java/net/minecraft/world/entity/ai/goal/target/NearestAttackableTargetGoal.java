// Stand-in for Minecraft's NearestAttackableTargetGoal (the real game can't be had here): kept, not run.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Class<T> targetType;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.targetType = targetType;
    }

    @Override public String toString() { return "NearestAttackableTargetGoal(" + targetType.getSimpleName() + ")"; }
}
