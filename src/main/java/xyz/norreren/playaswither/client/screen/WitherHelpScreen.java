/*
 * Read-only help panel with a logo header, a scrolling list of titled cards, and UP, BACK and DOWN
 * buttons. init sizes the panel to the window, capped at 360×286 with a 6-pixel margin, and
 * derives the content and footer rectangles from it. It then clamps the scroll range and adds the
 * buttons; scrolling and drawing read those fields. Card heights are never stored; each is
 * recomputed from word-wrapped text whenever layout, scrolling or drawing needs it. Measuring and
 * drawing must therefore agree on the wrap width, the 22-pixel text offset and the 10-pixel line
 * step. Scrolling moves a card at a time, snapping the offset to card tops.
 */
package xyz.norreren.playaswither.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class WitherHelpScreen extends Screen {
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("play_as_wither", "textures/gui/logo.png");

    /**
     * Sizes are in GUI pixels. HEADER_HEIGHT and FOOTER_HEIGHT are taken out of the panel height,
     * and ENTRY_GAP separates consecutive cards.
     */
    private static final int MAX_PANEL_WIDTH = 360;
    private static final int MAX_PANEL_HEIGHT = 286;
    private static final int MARGIN = 6;
    private static final int PAD = 7;
    private static final int HEADER_HEIGHT = 34;
    private static final int FOOTER_HEIGHT = 29;
    private static final int ENTRY_GAP = 5;

    /**
     * Colours are ARGB ints with alpha in the top byte, so these backgrounds are slightly
     * translucent while FOOTER is opaque.
     */
    private static final int BACKGROUND = 0xF2080C14;
    private static final int PANEL = 0xF0111824;
    private static final int CARD = 0xF0182434;
    private static final int CARD_ALT = 0xF0141E2C;
    private static final int FOOTER = 0xFF0B111B;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int CYAN = 0xFF38E8FF;
    private static final int BLUE = 0xFF4A9EFF;
    private static final int GOLD = 0xFFFFD83D;

    private static final List<HelpEntry> ENTRIES = List.of(
        new HelpEntry("Controls", "G toggles form, R to fire a skull, and O opens this menu!"),
        new HelpEntry("Presets", "Vanilla uses vanilla like wither values, default uses our MUCH more OP wither values we premade for ya!"),
        new HelpEntry("Skull", "In this menu, you can configure skull type, velocity, speed, damage, and explosion power!"),
        new HelpEntry("Effects", "Configure the Wither effect you give when you hit a target with a skull, its duration, and level/amplifier!"),
        new HelpEntry("Protection", "Here you can configure block destruction, portal protection, and whether your skull can harm yourself!"),
        new HelpEntry("Healing", "Configure whether a skull hit for a target heals you, and passive regeneration for yourself in per seconds!"),
        new HelpEntry("Identity", "In that menu, you can configure whether mobs will treat you like a player or just pure wither! For example, whether a zombie will attack you."),
        new HelpEntry("Commands", "Remember, you can do the same things this menu can do with the /wither command! Run /wither help for more."),
        new HelpEntry("Credits", "Created by Nightfen (me, Orrin)! Woodwalkers and CraftedCore are external mods that are required for this mod to work, and both are created by ShapeTinker! Thank you!")
    );

    private final Screen parent;

    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;
    private int contentLeft;
    private int contentTop;
    private int contentRight;
    private int contentBottom;
    private int footerTop;
    /**
     * Pixels the card list is shifted up, kept between 0 and maximumScroll.
     */
    private int scrollOffset;
    private int maximumScroll;

    public WitherHelpScreen(final Screen parent) {
        super(Component.literal("Play As Wither Help"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // For a 427×240 window the width is min(360, 415) = 360 and the height is min(286, 228) =
        // 228. Math.max(1, …) keeps very small windows from producing zero or negative sizes.
        this.panelWidth = Math.min(MAX_PANEL_WIDTH, Math.max(1, this.width - MARGIN * 2));
        this.panelHeight = Math.min(MAX_PANEL_HEIGHT, Math.max(1, this.height - MARGIN * 2));
        this.panelLeft = (this.width - this.panelWidth) / 2;
        this.panelTop = (this.height - this.panelHeight) / 2;
        this.footerTop = this.panelTop + this.panelHeight - FOOTER_HEIGHT;
        this.contentLeft = this.panelLeft + PAD;
        // Relative to panelTop, content runs from 37 to footerTop − 4; a full 286-high panel puts
        // footerTop at 257, leaving 253 − 37 = 216 pixels of viewport.
        this.contentTop = this.panelTop + HEADER_HEIGHT + 3;
        this.contentRight = this.panelLeft + this.panelWidth - PAD;
        this.contentBottom = this.footerTop - 4;
        // Scroll bounds come after the rectangles because content height depends on the wrap width
        // derived from them.
        this.updateScrollBounds();
        this.addFooterButtons();
    }

    private void addFooterButtons() {
        final int gap = 4;
        final int available = this.panelWidth - PAD * 2 - gap * 2;
        // Each button gets a third of the free width, clamped to 48–82; at full panel width (360 −
        // 14 − 8) / 3 = 112, so 82 is used.
        final int width = Math.max(48, Math.min(82, available / 3));
        final int y = this.footerTop + 3;
        final int right = this.panelLeft + this.panelWidth - PAD;

        this.addRenderableWidget(Button.builder(Component.literal("UP"), button -> this.scrollEntries(-1)).bounds(this.panelLeft + PAD, y, width, 22).build());
        this.addRenderableWidget(Button.builder(Component.literal("BACK"), button -> this.onClose()).bounds(this.panelLeft + this.panelWidth / 2 - width / 2, y, width, 22).build());
        this.addRenderableWidget(Button.builder(Component.literal("DOWN"), button -> this.scrollEntries(1)).bounds(right - width, y, width, 22).build());
    }

    private int entryHeight(final HelpEntry entry) {
        // Uses the same wrap width as renderEntries, so measured and drawn line counts match.
        final int width = Math.max(40, this.contentRight - this.contentLeft - 22);
        final int lines = this.wrapText(entry.description, width).size();
        // Height is 28 plus 10 per line, floored at 42: one line gives 38 and is raised to 42,
        // while three lines give 58.
        return Math.max(42, 28 + lines * 10);
    }

    private int calculateContentHeight() {
        int total = 0;
        for (final HelpEntry entry : ENTRIES) {
            total += this.entryHeight(entry) + ENTRY_GAP;
        }
        // Drops the gap after the last card; Math.max keeps an empty list at 0 instead of −5.
        return Math.max(0, total - ENTRY_GAP);
    }

    private void updateScrollBounds() {
        final int viewportHeight = Math.max(0, this.contentBottom - this.contentTop);
        // Maximum scroll is content height minus viewport, or 0 when everything fits. Clamping the
        // current offset keeps it valid when a later init yields a taller viewport.
        this.maximumScroll = Math.max(0, this.calculateContentHeight() - viewportHeight);
        this.scrollOffset = Math.max(0, Math.min(this.maximumScroll, this.scrollOffset));
    }

    /**
     * A card's top is measured from the list start by summing the heights and gaps of every
     * earlier card; it is recomputed on each call.
     */
    private int entryTop(final int index) {
        int top = 0;
        for (int i = 0; i < index; i++) {
            top += this.entryHeight(ENTRIES.get(i)) + ENTRY_GAP;
        }
        return top;
    }

    /**
     * Snaps the offset to card tops. With tops 0, 53 and 116 and an offset of 53, down goes to the
     * first top past 53, which is 116 capped at maximumScroll. Up goes to the last top before 53,
     * which is 0.
     */
    private void scrollEntries(final int direction) {
        if (this.maximumScroll <= 0) {
            return;
        }

        int target = this.scrollOffset;
        if (direction > 0) {
            // When no card starts past the current offset, down jumps straight to the end.
            target = this.maximumScroll;
            for (int index = 0; index < ENTRIES.size(); index++) {
                final int top = this.entryTop(index);
                if (top > this.scrollOffset) {
                    target = Math.min(this.maximumScroll, top);
                    break;
                }
            }
        } else {
            // Up falls back to 0 when no card top lies before the offset.
            target = 0;
            for (int index = 0; index < ENTRIES.size(); index++) {
                final int top = this.entryTop(index);
                if (top >= this.scrollOffset) {
                    break;
                }
                target = top;
            }
        }
        this.scrollOffset = target;
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double horizontalAmount, final double verticalAmount) {
        if (mouseX >= this.contentLeft && mouseX <= this.contentRight && mouseY >= this.contentTop && mouseY <= this.contentBottom) {
            // Only events over the content area scroll. A positive vertical amount (wheel up)
            // scrolls back, and the amount's size is ignored, so each event moves one card.
            this.scrollEntries(verticalAmount > 0.0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float delta) {
        this.renderFrame(graphics);
        this.renderHeader(graphics);
        this.renderEntries(graphics);
        this.renderFooter(graphics);
        // The base call comes last, so the footer buttons are drawn over the footer fill.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void renderFrame(final GuiGraphicsExtractor graphics) {
        graphics.fill(this.panelLeft, this.panelTop, this.panelLeft + this.panelWidth, this.panelTop + this.panelHeight, BACKGROUND);
        graphics.outline(this.panelLeft, this.panelTop, this.panelWidth, this.panelHeight, CYAN);
        graphics.fill(this.contentLeft - 3, this.contentTop - 3, this.contentRight + 3, this.contentBottom + 3, PANEL);
        graphics.outline(this.contentLeft - 3, this.contentTop - 3, this.contentRight - this.contentLeft + 6, this.contentBottom - this.contentTop + 6, GOLD);
    }

    private void renderHeader(final GuiGraphicsExtractor graphics) {
        final int logoSize = 20;
        final int logoX = this.panelLeft + PAD;
        final int logoY = this.panelTop + (HEADER_HEIGHT - logoSize) / 2;
        graphics.fill(logoX - 2, logoY - 2, logoX + logoSize + 2, logoY + logoSize + 2, 0xFF080808);
        graphics.outline(logoX - 2, logoY - 2, logoSize + 4, logoSize + 4, CYAN);
        // The whole logo texture region is drawn scaled into the 20-pixel square.
        graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO, logoX, logoY, 0.0F, 0.0F, logoSize, logoSize, 595, 595, 595, 595);
        graphics.text(this.font, "PLAY AS WITHER HELP", logoX + logoSize + 7, this.panelTop + 10, GOLD, true);
    }

    private void renderEntries(final GuiGraphicsExtractor graphics) {
        // The scissor clips cards that straddle the viewport edge; cards wholly outside it are
        // skipped by the test below.
        graphics.enableScissor(this.contentLeft, this.contentTop, this.contentRight, this.contentBottom);
        // The first card starts above contentTop by the scroll offset, so the list moves up as the
        // offset grows.
        int y = this.contentTop - this.scrollOffset;
        int index = 0;
        for (final HelpEntry entry : ENTRIES) {
            final int height = this.entryHeight(entry);
            if (y + height > this.contentTop && y < this.contentBottom) {
                // Colour alternates by list position, counting skipped cards, so each card keeps
                // its colour while scrolling.
                final int background = index % 2 == 0 ? CARD : CARD_ALT;
                graphics.fill(this.contentLeft + 3, y, this.contentRight - 3, y + height, background);
                graphics.outline(this.contentLeft + 3, y, this.contentRight - this.contentLeft - 6, height, BLUE);
                // Titles and lines are centred on the panel's middle, which is also the card's
                // middle because the cards are inset symmetrically.
                graphics.centeredText(this.font, entry.title.toUpperCase(Locale.ROOT), this.panelLeft + this.panelWidth / 2, y + 7, GOLD);

                final int width = Math.max(40, this.contentRight - this.contentLeft - 22);
                final List<String> lines = this.wrapText(entry.description, width);
                int textY = y + 22;
                for (final String line : lines) {
                    graphics.centeredText(this.font, line, this.panelLeft + this.panelWidth / 2, textY, WHITE);
                    textY += 10;
                }
            }
            // y and index also advance for skipped cards, keeping later positions and colours
            // consistent.
            y += height + ENTRY_GAP;
            index++;
        }
        graphics.disableScissor();
    }

    private void renderFooter(final GuiGraphicsExtractor graphics) {
        graphics.fill(this.panelLeft + 1, this.footerTop, this.panelLeft + this.panelWidth - 1, this.panelTop + this.panelHeight - 1, FOOTER);
        graphics.outline(this.panelLeft + 1, this.footerTop, this.panelWidth - 2, FOOTER_HEIGHT - 1, BLUE);
    }

    /**
     * Greedy word wrap measured with the screen font: words join the line while it fits. A single
     * word wider than the limit still gets a line of its own. Whitespace runs collapse to single
     * spaces, and empty text yields no lines.
     */
    private List<String> wrapText(final String text, final int maximumWidth) {
        final List<String> lines = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (final String word : text.split("\\s+")) {
            final String candidate = current.length() == 0 ? word : current + " " + word;
            if (current.length() > 0 && this.font.width(candidate) > maximumWidth) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                current = new StringBuilder(candidate);
            }
        }
        if (current.length() > 0) {
            lines.add(current.toString());
        }
        return lines;
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one.
        this.minecraft.setScreen(this.parent);
    }

    /**
     * Holds a card's title, shown upper-cased, and its description, word-wrapped to the card
     * width.
     */
    private record HelpEntry(String title, String description) {
    }
}
