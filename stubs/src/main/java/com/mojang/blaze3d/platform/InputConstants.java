// Stand-in for Blaze3D's InputConstants (the real game can't be had here): key types, and the key names the console and
// the key mappings use. It knows the GLFW key codes by number, so no GLFW function is ever called.
package com.mojang.blaze3d.platform;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    private static final Map<String, Integer> NAMED = new LinkedHashMap<>();
    static {
        NAMED.put("SPACE", 32);
        NAMED.put("ESCAPE", 256);
        NAMED.put("ENTER", 257);
        NAMED.put("TAB", 258);
        NAMED.put("BACKSPACE", 259);
        NAMED.put("RIGHT", 262);
        NAMED.put("LEFT", 263);
        NAMED.put("DOWN", 264);
        NAMED.put("UP", 265);
        NAMED.put("LEFT_SHIFT", 340);
        NAMED.put("LEFT_CONTROL", 341);
    }

    /** A key's GLFW code from its console name (A-Z, 0-9, SPACE, ESCAPE...), or -1. */
    public static int keyCode(String name) {
        String n = name.toUpperCase();
        if (n.length() == 1 && (Character.isLetter(n.charAt(0)) || Character.isDigit(n.charAt(0)))) return n.charAt(0);
        return NAMED.getOrDefault(n, -1);
    }

    /** The name the controls screen shows for a key: "R", "5", "Space". */
    public static String keyName(int code) {
        if (code >= 'A' && code <= 'Z' || code >= '0' && code <= '9') return String.valueOf((char) code);
        for (Map.Entry<String, Integer> e : NAMED.entrySet()) {
            if (e.getValue() == code) {
                String s = e.getKey().replace('_', ' ').toLowerCase();
                return Character.toUpperCase(s.charAt(0)) + s.substring(1);
            }
        }
        return "Key " + code;
    }
}
