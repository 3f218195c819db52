// Stand-in for Minecraft's CameraType (the real game can't be had here).
package net.minecraft.client;

public enum CameraType { FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT }
