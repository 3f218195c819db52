// Stand-in for Blaze3D's RenderSystem (the real game can't be had here). The stand-in GUI always draws with alpha
// blending into its image, so switching blending on and off changes nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}

    public static void disableBlend() {}
}
