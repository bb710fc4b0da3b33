// Stand-in for Minecraft's GuiGraphicsExtractor: records what a screen draws as text and widgets, clipped to the scissor area; fills and outlines draw no pixels here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private static final int LINE_HEIGHT = 9;
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** A line of text, or a widget, where it was drawn. */
    public record Drawn(int x, int y, String text, AbstractWidget widget) {
    }

    /** What was drawn, from the top down and left to right. */
    public List<Drawn> drawn() {
        List<Drawn> sorted = new ArrayList<>(drawn);
        sorted.sort(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x));
        return sorted;
    }

    public void fill(int left, int top, int right, int bottom, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void enableScissor(int left, int top, int right, int bottom) {
        scissors.push(new int[] {left, top, right, bottom});
    }

    public void disableScissor() {
        scissors.pop();
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        int[] area = scissors.peek();
        if (!text.isEmpty() && (area == null || x < area[2] && x + font.width(text) > area[0] && y < area[3] && y + LINE_HEIGHT > area[1])) {
            drawn.add(new Drawn(x, y, text, null));
        }
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void widget(AbstractWidget widget) {
        drawn.add(new Drawn(widget.getX(), widget.getY(), null, widget));
    }

    /** Draws part of a texture, found where the game finds it: assets/namespace/path on the class path. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        if (GuiGraphicsExtractor.class.getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
    }
}
