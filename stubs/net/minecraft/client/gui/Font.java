// Stand-in for Minecraft's Font: the width in GUI pixels of text in the game's font (6 for most characters, less for narrow ones).
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        int width = 0;
        // Formatting codes are counted here, while Minecraft's Font gives them no width.
        for (char character : text.toCharArray()) {
            if ("!',.:;i|".indexOf(character) >= 0) {
                width += 2;
            } else if ("`l".indexOf(character) >= 0) {
                width += 3;
            } else if (" I[]t".indexOf(character) >= 0) {
                width += 4;
            } else if ("\"()*<>fk{}".indexOf(character) >= 0) {
                width += 5;
            } else {
                width += 6;
            }
        }
        return width;
    }
}
