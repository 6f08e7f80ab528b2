// Stand-in for Minecraft's PoseStack: a stack of 2D scale-and-translate poses (z is ignored).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> saved = new ArrayDeque<>();
    /** scale x, scale y, translate x, translate y */
    private float[] pose = {1, 1, 0, 0};

    public void pushPose() {
        saved.push(pose.clone());
    }

    public void popPose() {
        pose = saved.pop();
    }

    public void translate(float x, float y, float z) {
        pose[2] += x * pose[0];
        pose[3] += y * pose[1];
    }

    public void scale(float x, float y, float z) {
        pose[0] *= x;
        pose[1] *= y;
    }

    public float x(float x) {
        return pose[2] + x * pose[0];
    }

    public float y(float y) {
        return pose[3] + y * pose[1];
    }

    public float scaleX() {
        return pose[0];
    }

    public float scaleY() {
        return pose[1];
    }
}
