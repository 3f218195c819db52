// Stand-in for Blaze3D's PoseStack (the real game can't be had here): saves and restores the GUI image's transform.
package com.mojang.blaze3d.vertex;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Graphics2D graphics;
    private final Deque<AffineTransform> saved = new ArrayDeque<>();

    public PoseStack(Graphics2D graphics) { this.graphics = graphics; }

    public void pushPose() { saved.push(graphics.getTransform()); }
    public void popPose() { graphics.setTransform(saved.pop()); }
    public void translate(double x, double y, double z) { graphics.translate(x, y); }
}
