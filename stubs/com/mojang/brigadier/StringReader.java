// Stand-in for Brigadier's StringReader: a cursor over the text of a command.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public String readUnquotedString() {
        int start = cursor;
        // Stops only at a space, unlike Brigadier, which stops at any disallowed character.
        while (canRead() && string.charAt(cursor) != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public void skipWhitespace() {
        while (canRead() && string.charAt(cursor) == ' ') {
            cursor++;
        }
    }
}
