// Stand-in for NeoForge's InputEvent (NeoForge can't be had here): keys, the attack button and the wheel.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;
        private final int action;

        /** action is 1 for a press, 0 for a release. */
        public Key(int key, int action) {
            this.key = key;
            this.action = action;
        }

        public int getKey() { return key; }
        public int getAction() { return action; }
        /** The stand-in's keyboard has no scan codes. */
        public int getScanCode() { return 0; }
    }

    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final KeyMapping keyMapping;
        private final boolean attack;

        public InteractionKeyMappingTriggered(KeyMapping keyMapping, boolean attack) {
            this.keyMapping = keyMapping;
            this.attack = attack;
        }

        public KeyMapping getKeyMapping() { return keyMapping; }
        public boolean isAttack() { return attack; }
    }

    public static class MouseScrollingEvent extends InputEvent implements ICancellableEvent {
        private final double scrollDeltaY;

        public MouseScrollingEvent(double scrollDeltaY) { this.scrollDeltaY = scrollDeltaY; }

        public double getScrollDeltaY() { return scrollDeltaY; }
    }
}
