// Stand-in for Minecraft's CommandSourceStack (the real game can't be had here): who runs a command, and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return player; }
    public ServerPlayer getPlayer() { return player; }
    public boolean hasPermission(int level) { return player.getPermissionLevel() >= level; }

    /**
     * Ignores allowLogging, which in Minecraft also lets the reply be broadcast to operators and
     * the server log.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Main.print("[chat] " + Main.plain(message.get().getString()));
    }

    public void sendFailure(Component message) {
        Main.print("[chat] " + Main.plain(message.getString()));
    }
}
