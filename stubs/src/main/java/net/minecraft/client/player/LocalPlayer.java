// Stand-in for Minecraft's LocalPlayer (the real game can't be had here): the client's own player entity, with its own attachments.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
