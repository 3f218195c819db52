// Stand-in for NeoForge's Dist (NeoForge can't be had here): the two sides a class may run on.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
