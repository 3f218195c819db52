// Stand-in for Minecraft's KeyMapping (the real game can't be had here): a named binding that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public int getKey() { return key; }
    public boolean isDown() { return down; }
    public Component getTranslatedKeyMessage() { return Component.literal(InputConstants.keyName(key)); }

    /** A press: one more click, and the key is held. */
    public void press() {
        clickCount++;
        down = true;
    }

    public void release() { down = false; }
    public void reset() { clickCount = 0; down = false; }

    /** The stand-in binds key codes only, so the scan code is not compared. */
    public boolean matches(int keysym, int scancode) { return keysym == key; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
