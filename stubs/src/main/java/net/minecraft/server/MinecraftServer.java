// Stand-in for Minecraft's MinecraftServer (the real game can't be had here): the integrated server's tick count, level and players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private int tickCount;
    private final ServerLevel level = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public int getTickCount() { return tickCount; }
    public void countTick() { tickCount++; }
    public ServerLevel overworld() { return level; }
    public List<ServerPlayer> getPlayers() { return players; }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public ServerPlayer getPlayerByName(String name) {
        // Matches case-sensitively, while Minecraft's PlayerList.getPlayerByName ignores case.
        for (ServerPlayer p : players) if (p.getScoreboardName().equals(name)) return p;
        return null;
    }
}
