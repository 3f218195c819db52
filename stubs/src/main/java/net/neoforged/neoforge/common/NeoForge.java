// Stand-in for NeoForge's NeoForge class (NeoForge can't be had here): holds the game bus.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus. Not final here: the stand-in game makes a new one at each start, so tests can start it again. */
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
