/*
 * Holds a cutscene as an ordered list of keyframes, built by chaining addKeyframe, along with
 * three flags fixed at construction.
 */
package com.pelsalia.client.cinematic;

import java.util.ArrayList;
import java.util.List;

public class CutsceneDefinition {
    private final List<CameraKeyframe> keyframes = new ArrayList<>();
    private final boolean hideGui;
    private final boolean lockInput;
    private final boolean thirdPerson;

    public CutsceneDefinition(boolean hideGui, boolean lockInput, boolean thirdPerson) {
        this.hideGui = hideGui;
        this.lockInput = lockInput;
        this.thirdPerson = thirdPerson;
    }

    public CutsceneDefinition addKeyframe(CameraKeyframe keyframe) {
        keyframes.add(keyframe);
        return this;
    }

    public List<CameraKeyframe> getKeyframes() {
        // Returns the live list, not a copy, so changes made by a caller change this definition.
        return keyframes;
    }

    public boolean shouldHideGui() {
        return hideGui;
    }

    public boolean shouldLockInput() {
        return lockInput;
    }

    public boolean shouldThirdPerson() {
        return thirdPerson;
    }

    /**
     * Adds up the keyframe lengths. For example, COMBAT_ENTER gives 15 + 15 = 30, and an empty
     * definition gives 0.
     */
    public int getTotalDurationTicks() {
        int total = 0;
        for (CameraKeyframe k : keyframes) {
            total += k.durationTicks;
        }
        return total;
    }
}
