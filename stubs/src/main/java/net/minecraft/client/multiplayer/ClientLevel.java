// Stand-in for Minecraft's ClientLevel (the real game can't be had here): the client's copy of the world's clock.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    @Override public boolean isClientSide() { return true; }
}
