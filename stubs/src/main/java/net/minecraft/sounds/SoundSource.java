// Stand-in for Minecraft's SoundSource (the real game can't be had here): the sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, PLAYERS, HOSTILE }
