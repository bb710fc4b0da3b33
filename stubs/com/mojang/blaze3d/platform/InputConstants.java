// Stand-in for Blaze3D's InputConstants: key codes as GLFW numbers them (a letter is its upper-case character code).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_O = 'O';

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
