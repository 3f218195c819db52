// Stand-in for Minecraft's ServerLevel (the real game can't be had here): the one flat world the server ticks.
package net.minecraft.server.level;

import java.util.ArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override public boolean isClientSide() { return false; }
    public MinecraftServer getServer() { return server; }

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    /** Ticks every entity but the players, which the server ticks with their own events. */
    public void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (!(e instanceof ServerPlayer)) e.tick();
        }
        entities.removeIf(Entity::isRemoved);
    }
}
