// Stand-in for NeoForge's RegisterEvent (NeoForge can't be had here): posted on each mod bus so deferred entries get registered.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {}
