// Stand-in for Minecraft's Style: colour, underline, and what clicking or hovering over chat text does.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Only these four parts; the game's Style also keeps bold, italic and font.
 */
public record Style(ChatFormatting color, boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style withColor(ChatFormatting color) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, underlined, clickEvent, hoverEvent);
    }
}
