/*
 * Shows a scrollable settings panel that edits a private copy of the wither settings and sends the
 * result to the server as JSON. Each `init` pass recomputes the layout, rebuilds the row list,
 * clamps the scroll offset and adds widgets for the rows that fit fully. Toggles, cycles and
 * numeric boxes write into the draft and mark it changed. Numeric text is also kept per setting
 * name, so it survives rebuilds and is replayed at save time. A save result arrives through
 * `handleSaveResult`, which adopts the server's settings and may close the screen. An
 * unsaved-changes dialog stands between a dirty draft and leaving.
 */
package xyz.norreren.playaswither.client.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import xyz.norreren.playaswither.config.WitherSettings;
import xyz.norreren.playaswither.config.WitherSettingsService;
import xyz.norreren.playaswither.network.UpdateSettingsPayload;

public final class WitherSettingsScreen extends Screen {
    /**
     * One shared serializer turns validated settings into the JSON string carried by the update
     * payload.
     */
    private static final Gson GSON = new GsonBuilder().create();
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("play_as_wither", "textures/gui/logo.png");
    private static final int MAX_PANEL_WIDTH = 372;
    private static final int MAX_PANEL_HEIGHT = 300;
    private static final int MARGIN = 6;
    private static final int PAD = 7;
    private static final int HEADER_HEIGHT = 38;
    private static final int FOOTER_HEIGHT = 29;
    private static final int ROW_GAP = 4;
    private static final int BACKGROUND = 0xF2080C14;
    private static final int PANEL = 0xF0111824;
    private static final int ROW = 0xF0182434;
    private static final int ROW_ALT = 0xF0141E2C;
    private static final int FOOTER = 0xFF0B111B;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int CYAN = 0xFF38E8FF;
    private static final int BLUE = 0xFF4A9EFF;
    private static final int GOLD = 0xFFFFD83D;
    private static final int GREEN = 0xFF52FF84;
    private static final int RED = 0xFFFF5555;

    /**
     * Screen to return to when this one closes without pending edits, or after a save made from
     * the unsaved-changes dialog.
     */
    private final Screen parent;
    /**
     * Working copy that every control edits; the caller's settings object is left untouched until
     * the server answers.
     */
    private final WitherSettings draft;
    /**
     * Raw text of each numeric box keyed by setting name, including text that failed to parse. It
     * outlives widget rebuilds and is reapplied to a copy of the draft when saving.
     */
    private final Map<String, String> numericInputs = new HashMap<>();
    /**
     * Filled again on every `init`, so its order is the on-screen order.
     */
    private final List<RowDefinition> rows = new ArrayList<>();

    /**
     * Layout coordinates below are all derived in `init` from the screen size and reused by the
     * widget and drawing code.
     */
    private int panelLeft;
    private int panelTop;
    private int panelWidth;
    private int panelHeight;
    private int contentLeft;
    private int contentTop;
    private int contentRight;
    private int contentBottom;
    private int contentWidth;
    private int footerTop;
    private int statusLeft;
    private int statusRight;
    /**
     * Pixels scrolled from the top of the row list, kept within 0 to `maximumScroll` by
     * `updateScrollBounds`.
     */
    private int scrollOffset;
    private int maximumScroll;
    /**
     * Footer message; an empty string draws nothing.
     */
    private String status = "";
    private int statusColor = CYAN;
    /**
     * Tracks which base preset was last loaded and stays "vanilla" or "default" even after edits
     * turn `draft.preset` into "custom".
     */
    private String basePreset = "default";
    /**
     * Set by any edit or preset load and cleared by a successful save or by Discard; while set,
     * closing goes through the unsaved-changes dialog.
     */
    private boolean dirty;
    /**
     * Set only by the dialog's Save button, so a successful save result closes the screen instead
     * of rebuilding it.
     */
    private boolean closeAfterSave;

    public WitherSettingsScreen(Screen parent, WitherSettings settings) {
        super(Component.literal("Play As Wither Settings"));
        this.parent = parent;
        this.draft = settings.copy();
        // Any preset name other than "vanilla", including "custom", starts the Preset cycle at
        // "default".
        this.basePreset = "vanilla".equalsIgnoreCase(settings.preset) ? "vanilla" : "default";
        // Seeds the numeric text from the draft, so the boxes show the current values when widgets
        // are first built.
        refreshNumericInputs();
    }

    @Override
    protected void init() {
        // `init` runs again on every rebuild, so the old rows are dropped first to avoid
        // duplicates.
        rows.clear();
        // Panel is capped at 372x300 and kept 6 pixels inside each screen edge. For an 800x480
        // screen this gives a 372x300 panel at left 214 and top 90. The footer then starts at 361,
        // and the content area spans 131 to 357 vertically and 221 to 579 horizontally, 358 pixels
        // wide.
        panelWidth = Math.min(MAX_PANEL_WIDTH, Math.max(1, width - MARGIN * 2));
        panelHeight = Math.min(MAX_PANEL_HEIGHT, Math.max(1, height - MARGIN * 2));
        panelLeft = (width - panelWidth) / 2;
        panelTop = (height - panelHeight) / 2;
        footerTop = panelTop + panelHeight - FOOTER_HEIGHT;
        contentLeft = panelLeft + PAD;
        contentTop = panelTop + HEADER_HEIGHT + 3;
        contentRight = panelLeft + panelWidth - PAD;
        contentBottom = footerTop - ROW_GAP;
        // Floor of 1 keeps later width divisions and text wrapping from working with zero or
        // negative widths on tiny windows.
        contentWidth = Math.max(1, contentRight - contentLeft);

        // Rows must exist before scroll bounds are computed, and bounds must be clamped before
        // visible widgets are placed.
        buildRows();
        updateScrollBounds();
        addVisibleControls();
        addFooterButtons();
    }

    /**
     * Builds the row list in display order, with section rows acting as headers. Each numeric
     * row's setting name must match a key filled in `refreshNumericInputs`, or its box starts
     * empty.
     */
    private void buildRows() {
        rows.add(RowDefinition.section("GENERAL"));
        rows.add(RowDefinition.cycle("Preset",
                "Choose a base configuration here!",
                this::basePresetLabel,
                this::toggleBasePreset));
        rows.add(RowDefinition.information("Commands",
                "Remember, you can do all the things this menu can do with the /wither commands!"));

        rows.add(RowDefinition.section("SKULL"));
        rows.add(RowDefinition.cycle("Skull Type",
                WitherSettingsService.description("skull_type"),
                () -> draft.skullType,
                () -> {
                    // Any value other than "blue" switches to "blue", so an unexpected stored type
                    // still settles into the two-value cycle.
                    draft.skullType = draft.skullType.equalsIgnoreCase("blue") ? "black" : "blue";
                    markChanged();
                }));
        // Decimal and integer rows carry no getter or setter; their boxes read and write through
        // `numericInputs` and `WitherSettingsService.setValue`.
        rows.add(RowDefinition.numeric(RowType.DECIMAL, "skull_overall_velocity", "Overall Velocity", WitherSettingsService.description("skull_overall_velocity")));
        rows.add(RowDefinition.numeric(RowType.DECIMAL, "skull_speed", "Initial Speed", WitherSettingsService.description("skull_speed")));
        rows.add(RowDefinition.numeric(RowType.DECIMAL, "skull_damage", "Direct Damage", WitherSettingsService.description("skull_damage")));
        rows.add(RowDefinition.numeric(RowType.DECIMAL, "skull_explosion", "Explosion Power", WitherSettingsService.description("skull_explosion")));

        rows.add(RowDefinition.section("WITHER EFFECT"));
        rows.add(RowDefinition.toggle("Wither Effect", WitherSettingsService.description("skull_wither_effect"),
                () -> draft.witherEnabled, value -> draft.witherEnabled = value));
        rows.add(RowDefinition.numeric(RowType.INTEGER, "skull_wither_effect_duration", "Effect Duration", WitherSettingsService.description("skull_wither_effect_duration")));
        rows.add(RowDefinition.numeric(RowType.INTEGER, "skull_wither_effect_level", "Effect Level", WitherSettingsService.description("skull_wither_effect_level")));

        rows.add(RowDefinition.section("PROTECTION"));
        rows.add(RowDefinition.toggle("Illegal Block Destruction", WitherSettingsService.description("skull_illegal_block_destruction"),
                () -> draft.illegalBlockDestruction, value -> draft.illegalBlockDestruction = value));
        rows.add(RowDefinition.toggle("Portal Protection", WitherSettingsService.description("skull_portal_block_protection"),
                () -> draft.protectPortals, value -> draft.protectPortals = value));
        rows.add(RowDefinition.toggle("Self Damage Immunity", WitherSettingsService.description("skull_self_damage_immunity"),
                () -> draft.ownerDamageImmunity, value -> draft.ownerDamageImmunity = value));
        rows.add(RowDefinition.toggle("Self Knockback Immunity", WitherSettingsService.description("skull_self_knockback_immunity"),
                () -> draft.ownerKnockbackImmunity, value -> draft.ownerKnockbackImmunity = value));

        rows.add(RowDefinition.section("HEALING"));
        rows.add(RowDefinition.toggle("Skull-Hit Healing", WitherSettingsService.description("skull_hit_heal"),
                () -> draft.skullHitHeal, value -> draft.skullHitHeal = value));
        rows.add(RowDefinition.numeric(RowType.DECIMAL, "skull_hit_heal_rate", "Skull-Hit Heal Rate", WitherSettingsService.description("skull_hit_heal_rate")));
        rows.add(RowDefinition.toggle("Passive Regeneration", WitherSettingsService.description("active_passive_regeneration"),
                () -> draft.activePassiveRegeneration, value -> draft.activePassiveRegeneration = value));
        rows.add(RowDefinition.numeric(RowType.DECIMAL, "passive_regeneration_rate", "Regeneration Rate", WitherSettingsService.description("passive_regeneration_rate")));

        rows.add(RowDefinition.section("IDENTITY"));
        rows.add(RowDefinition.toggle("Treated Like Player", WitherSettingsService.description("treated_like_player"),
                () -> draft.treatedLikePlayer, value -> draft.treatedLikePlayer = value));

        rows.add(RowDefinition.section("ABOUT"));
        rows.add(RowDefinition.information("Play As Wither", "Version 2.0.0"));
        rows.add(RowDefinition.information("Creator", "ExampleDev (me, Alex!)"));
        rows.add(RowDefinition.information("Dependencies", "Woodwalkers and CraftedCore are external mods that are required for this mod to work, and both are created by Example_Modder! Thank you!"));
    }

    private String basePresetLabel() {
        return basePreset;
    }

    /**
     * Flips to the other base preset by loading it wholesale, which replaces every edit in the
     * draft.
     */
    private void toggleBasePreset() {
        if (basePreset.equalsIgnoreCase("vanilla")) {
            loadPreset(WitherSettingsService.defaults(), "Default loaded. Save to apply.");
        } else {
            loadPreset(WitherSettingsService.vanilla(), "Vanilla loaded. Save to apply.");
        }
    }

    /**
     * Places HELP on the left and BACK and SAVE on the right, and reserves the space between them
     * for the status text. With a 372-wide panel, `available` is 350, so each button is 86 wide
     * (350/3 = 116, capped at 86). The status area then runs from 311 to 399.
     */
    private void addFooterButtons() {
        int gap = 4;
        int available = panelWidth - (PAD * 2) - gap * 2;
        int buttonWidth = Math.max(48, Math.min(86, available / 3));
        int buttonY = footerTop + 3;
        int right = panelLeft + panelWidth - PAD;
        statusLeft = panelLeft + PAD + buttonWidth + gap;
        statusRight = right - buttonWidth * 2 - gap * 2;
        // The help screen receives this screen, so it can return here with the draft intact.
        addRenderableWidget(Button.builder(Component.literal("HELP"),
                        button -> minecraft.setScreen(new WitherHelpScreen(this)))
                .bounds(panelLeft + PAD, buttonY, buttonWidth, 22)
                .build());
        // BACK goes through `onClose`, so a dirty draft raises the unsaved-changes dialog.
        addRenderableWidget(Button.builder(Component.literal("BACK"), button -> onClose())
                .bounds(right - buttonWidth * 2 - gap, buttonY, buttonWidth, 22)
                .build());
        addRenderableWidget(Button.builder(Component.literal("SAVE"), button -> saveDraft())
                .bounds(right - buttonWidth, buttonY, buttonWidth, 22)
                .build());
    }

    /**
     * A quarter of the content width, clamped to 64..86; 358 pixels of content gives 86, 200 gives
     * 64.
     */
    private int controlWidth() {
        return Math.max(64, Math.min(86, contentWidth / 4));
    }

    /**
     * Height depends on how many lines the description wraps to, using the same widths that
     * `renderRow` uses so drawing and layout agree. A toggle row with 358 content width wraps at
     * 358-86-28 = 244 pixels. One or two lines give 46 or 50 pixels; each further line adds 10.
     */
    private int rowHeight(RowDefinition row) {
        if (row.type == RowType.SECTION) {
            return 20;
        }
        if (row.type == RowType.PRESET) {
            // Preset rows reserve 50 pixels for title and buttons plus 10 per description line.
            int lines = wrapText(row.description, Math.max(40, contentWidth - 22)).size();
            return 50 + lines * 10;
        }
        int textWidth = row.type == RowType.INFORMATION
                ? contentWidth - 22
                : contentWidth - controlWidth() - 28;
        int lines = wrapText(row.description, Math.max(40, textWidth)).size();
        return Math.max(46, 30 + lines * 10);
    }

    /**
     * Sums row heights with a 4-pixel gap between rows, then removes the gap after the last row;
     * an empty list yields 0 instead of -4.
     */
    private int calculateContentHeight() {
        int total = 0;
        for (RowDefinition row : rows) {
            total += rowHeight(row) + ROW_GAP;
        }
        return Math.max(0, total - ROW_GAP);
    }

    /**
     * A viewport of 226 pixels over 1000 pixels of rows allows scrolling to 774. The current
     * offset is clamped again so a resize or row change never leaves it past the end.
     */
    private void updateScrollBounds() {
        int viewportHeight = Math.max(0, contentBottom - contentTop);
        maximumScroll = Math.max(0, calculateContentHeight() - viewportHeight);
        scrollOffset = Math.max(0, Math.min(maximumScroll, scrollOffset));
    }

    /**
     * Top of a row relative to the first row's top, found by summing earlier heights and gaps.
     */
    private int rowTop(int index) {
        int top = 0;
        for (int i = 0; i < index; i++) {
            top += rowHeight(rows.get(i)) + ROW_GAP;
        }
        return top;
    }

    // Scrolls one row at a time, snapping to the next or previous row boundary.
    private void scrollRows(int direction) {
        // Nothing to do when all rows already fit.
        if (maximumScroll <= 0) {
            return;
        }
        int target = scrollOffset;
        // Down moves to the first row top past the current offset, capped at the maximum; if none
        // lies past it, jumps to the maximum. With row tops 0, 24 and 74 and an offset of 24, down
        // gives 74.
        if (direction > 0) {
            target = maximumScroll;
            for (int index = 0; index < rows.size(); index++) {
                int top = rowTop(index);
                if (top > scrollOffset) {
                    target = Math.min(maximumScroll, top);
                    break;
                }
            }
        } else {
            // Up moves to the last row top before the current offset, or to 0 when none is
            // earlier. From offset 24 with the tops above, it gives 0.
            target = 0;
            for (int index = 0; index < rows.size(); index++) {
                int top = rowTop(index);
                if (top >= scrollOffset) {
                    break;
                }
                target = top;
            }
        }
        // Widgets have fixed positions, so a real change of offset needs a full rebuild to move
        // them.
        if (target != scrollOffset) {
            scrollOffset = target;
            rebuildScreen();
        }
    }

    // Only rows that fit entirely inside the viewport get interactive widgets.
    private void addVisibleControls() {
        // Partly visible rows are still drawn, clipped by `renderRows`, but get no widget, so no
        // control sticks out past the content area.
        int y = contentTop - scrollOffset;
        for (RowDefinition row : rows) {
            int height = rowHeight(row);
            boolean completelyVisible = y >= contentTop && y + height <= contentBottom;
            if (completelyVisible) {
                addControl(row, y, height);
            }
            y += height + ROW_GAP;
        }
    }

    /**
     * Section and information rows add nothing; preset rows get two buttons instead of one
     * control.
     */
    private void addControl(RowDefinition row, int y, int height) {
        switch (row.type) {
            case TOGGLE -> addToggle(row, y, height);
            case CYCLE -> addCycle(row, y, height);
            case DECIMAL, INTEGER -> addNumeric(row, y, height);
            case PRESET -> addPresetButtons(y, height);
            default -> {
            }
        }
    }

    private void addToggle(RowDefinition row, int y, int height) {
        int width = controlWidth();
        // Centres a 22-pixel control vertically; in a 46-pixel row it sits 12 pixels below the row
        // top.
        int controlY = y + Math.max(0, (height - 22) / 2);
        // The click reads the current value, writes its negation and then relabels this button, so
        // the label always matches the draft without a rebuild.
        addRenderableWidget(Button.builder(Component.literal(row.booleanGetter.get() ? "TRUE" : "FALSE"), clicked -> {
                    boolean value = !row.booleanGetter.get();
                    row.booleanSetter.set(value);
                    clicked.setMessage(Component.literal(value ? "TRUE" : "FALSE"));
                    markChanged();
                })
                .bounds(contentRight - width - PAD, controlY, width, 22)
                .build());
    }

    private void addCycle(RowDefinition row, int y, int height) {
        int width = controlWidth();
        int controlY = y + Math.max(0, (height - 22) / 2);
        // Labels are shown upper-cased; after the action runs, the getter is read again, so the
        // label shows the new value.
        addRenderableWidget(Button.builder(Component.literal(row.stringGetter.get().toUpperCase(Locale.ROOT)), clicked -> {
                    row.action.run();
                    clicked.setMessage(Component.literal(row.stringGetter.get().toUpperCase(Locale.ROOT)));
                })
                .bounds(contentRight - width - PAD, controlY, width, 22)
                .build());
    }

    private void addNumeric(RowDefinition row, int y, int height) {
        int width = controlWidth();
        int controlY = y + Math.max(0, (height - 22) / 2);
        EditBox field = new EditBox(font, contentRight - width - PAD, controlY, width, 22, Component.literal(row.title));
        // The saved text, not the parsed draft value, fills the box, so invalid input survives a
        // rebuild. The value is set before the responder is attached, so filling the box does not
        // mark the draft changed.
        field.setValue(numericInputs.getOrDefault(row.settingName, ""));
        // Every keystroke stores the raw text, then tries to apply it. Only text that parses
        // updates the draft and clears the status.
        field.setResponder(value -> {
            numericInputs.put(row.settingName, value);
            try {
                WitherSettingsService.setValue(draft, row.settingName, value);
                markChanged();
            } catch (IllegalArgumentException exception) {
                status = "Invalid " + row.title + ".";
                statusColor = RED;
            }
        });
        addRenderableWidget(field);
    }

    /**
     * Two buttons of equal width centred in the row, 28 pixels above its bottom. With 358 content
     * width, `available` is 322, each button is 108 (161 capped), and the pair starts at 286.
     */
    private void addPresetButtons(int y, int height) {
        int gap = 12;
        int horizontalMargin = 12;
        int available = contentWidth - horizontalMargin * 2 - gap;
        int width = Math.max(58, Math.min(108, available / 2));
        int total = width * 2 + gap;
        int startX = contentLeft + (contentWidth - total) / 2;
        int buttonY = y + height - 28;
        addRenderableWidget(Button.builder(Component.literal("VANILLA"),
                        button -> loadPreset(WitherSettingsService.vanilla(), "Vanilla loaded. Save to apply."))
                .bounds(startX, buttonY, width, 22)
                .build());
        addRenderableWidget(Button.builder(Component.literal("DEFAULT"),
                        button -> loadPreset(WitherSettingsService.defaults(), "Default loaded. Save to apply."))
                .bounds(startX + width + gap, buttonY, width, 22)
                .build());
    }

    /**
     * Overwrites every copied field of the draft with the preset. It then marks the draft dirty,
     * since the server has not yet seen it, and rewrites the numeric text so the boxes show the
     * new numbers. Finally it scrolls to the top and rebuilds so every widget reflects the new
     * values.
     */
    private void loadPreset(WitherSettings source, String message) {
        copyInto(source, draft);
        basePreset = "vanilla".equalsIgnoreCase(source.preset) ? "vanilla" : "default";
        dirty = true;
        refreshNumericInputs();
        scrollOffset = 0;
        status = message;
        statusColor = GOLD;
        rebuildScreen();
    }

    /**
     * Replaces the stored text of every numeric setting with the draft's current value, discarding
     * any unsaved or invalid text.
     */
    private void refreshNumericInputs() {
        numericInputs.put("skull_overall_velocity", trimFloat(draft.skullInertia));
        numericInputs.put("skull_speed", trimFloat(draft.initialSpeed));
        numericInputs.put("skull_damage", trimFloat(draft.directDamage));
        numericInputs.put("skull_explosion", trimFloat(draft.explosionPower));
        numericInputs.put("skull_wither_effect_duration", Integer.toString(draft.witherDurationSeconds));
        numericInputs.put("skull_wither_effect_level", Integer.toString(draft.witherAmplifier));
        numericInputs.put("skull_hit_heal_rate", trimFloat(draft.skullHitHealRate));
        numericInputs.put("passive_regeneration_rate", trimFloat(draft.passiveRegenerationRate));
    }

    /**
     * Drops all widgets and reruns `init`; the scroll offset and draft carry over.
     */
    private void rebuildScreen() {
        clearWidgets();
        init();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input inside the content area moves exactly one row per event, whatever the
        // amount. Wheel up (positive) scrolls toward the top.
        if (mouseX >= contentLeft && mouseX <= contentRight && mouseY >= contentTop && mouseY <= contentBottom) {
            scrollRows(verticalAmount > 0.0 ? -1 : 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Builds the outgoing settings on a copy, so a failure leaves the draft as it was. Exceptions
     * of type `IllegalArgumentException` from parsing or validation end up as the red status text.
     */
    private void saveDraft() {
        try {
            WitherSettings submitted = draft.copy();
            for (Map.Entry<String, String> entry : numericInputs.entrySet()) {
                // Every stored numeric text is applied again, so a box still holding invalid text
                // stops the save here.
                WitherSettingsService.setValue(submitted, entry.getKey(), entry.getValue());
            }
            // Restores the draft's preset name after the numeric values are reapplied, so the
            // label sent matches what the screen shows.
            submitted.preset = draft.preset;
            WitherSettings validated = WitherSettingsService.validateCopy(submitted);
            // Only the validated copy is serialized; the screen then waits for `handleSaveResult`
            // rather than assuming success.
            ClientPlayNetworking.send(new UpdateSettingsPayload(GSON.toJson(validated)));
            status = "Saving...";
            statusColor = GOLD;
        } catch (IllegalArgumentException exception) {
            // Clearing the flag keeps a failed save from the unsaved-changes dialog from closing
            // the screen later.
            closeAfterSave = false;
            status = exception.getMessage() == null ? "Invalid settings." : exception.getMessage();
            statusColor = RED;
        }
    }

    /**
     * Applies the server's answer to a save. Failure keeps the draft and dirty flag and just shows
     * the red message. Success clears the dirty flag and, when settings are supplied, adopts them
     * as the new draft. It then either closes, if the save came from the dialog, or rebuilds.
     */
    public void handleSaveResult(boolean success, String message, WitherSettings authoritative) {
        status = message;
        statusColor = success ? GREEN : RED;
        if (!success) {
            closeAfterSave = false;
            rebuildScreen();
            return;
        }
        dirty = false;
        // A null `authoritative` keeps the draft as edited locally.
        if (authoritative != null) {
            copyInto(authoritative, draft);
            basePreset = "vanilla".equalsIgnoreCase(authoritative.preset) ? "vanilla" : "default";
            refreshNumericInputs();
        }
        if (closeAfterSave) {
            closeAfterSave = false;
            forceClose();
            return;
        }
        rebuildScreen();
    }

    /**
     * Any single edit relabels the draft as "custom", so the header shows MODIFIED. It also clears
     * the status, which removes an earlier invalid-input message.
     */
    private void markChanged() {
        draft.preset = "custom";
        dirty = true;
        status = "";
    }

    /**
     * Panel, header, rows and footer are drawn before the base screen draws the widgets, so the
     * controls appear on top.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        renderFrame(graphics);
        renderHeader(graphics);
        renderRows(graphics);
        renderFooter(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /**
     * The gold-outlined content panel extends 3 pixels beyond the content area on every side.
     */
    private void renderFrame(GuiGraphicsExtractor graphics) {
        graphics.fill(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight, BACKGROUND);
        graphics.outline(panelLeft, panelTop, panelWidth, panelHeight, CYAN);
        graphics.fill(contentLeft - 3, contentTop - 3, contentRight + 3, contentBottom + 3, PANEL);
        graphics.outline(contentLeft - 3, contentTop - 3, contentWidth + 6, contentBottom - contentTop + 6, GOLD);
    }

    private void renderHeader(GuiGraphicsExtractor graphics) {
        int logoSize = 20;
        int logoX = panelLeft + PAD;
        // Centres the 20-pixel logo in the 38-pixel header: (38-20)/2 = 9 pixels down.
        int logoY = panelTop + (HEADER_HEIGHT - logoSize) / 2;
        graphics.fill(logoX - 2, logoY - 2, logoX + logoSize + 2, logoY + logoSize + 2, 0xFF080808);
        graphics.outline(logoX - 2, logoY - 2, logoSize + 4, logoSize + 4, CYAN);
        // The full 595x595 texture region is scaled into a 20x20 square.
        graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO, logoX, logoY, 0.0F, 0.0F, logoSize, logoSize, 595, 595, 595, 595);

        int textY = panelTop + HEADER_HEIGHT / 2 - 2;
        int titleX = logoX + logoSize + PAD;
        graphics.text(font, "PLAY AS WITHER", titleX, textY, GOLD, true);

        String presetText = "PRESET: " + modeLabel();
        int presetX = panelLeft + panelWidth - PAD - font.width(presetText);
        int titleRight = titleX + font.width("PLAY AS WITHER");
        // The preset label is skipped on narrow panels unless at least 8 pixels separate it from
        // the title.
        if (presetX > titleRight + 8) {
            graphics.text(font, presetText, presetX, textY, modeColor(), true);
        }
    }

    /**
     * "vanilla" and "default" get their own labels; any other preset name reads MODIFIED.
     */
    private String modeLabel() {
        if (draft.preset.equalsIgnoreCase("vanilla")) {
            return "VANILLA";
        }
        if (draft.preset.equalsIgnoreCase("default")) {
            return "DEFAULT";
        }
        return "MODIFIED";
    }

    /**
     * Only "custom" is gold; every other name, including unknown ones shown as MODIFIED, is green.
     */
    private int modeColor() {
        return draft.preset.equalsIgnoreCase("custom") ? GOLD : GREEN;
    }

    private void renderRows(GuiGraphicsExtractor graphics) {
        // Clipping to the content area hides the parts of rows scrolled past its edges.
        graphics.enableScissor(contentLeft, contentTop, contentRight, contentBottom);
        int y = contentTop - scrollOffset;
        int index = 0;
        for (RowDefinition row : rows) {
            int height = rowHeight(row);
            // Draws any row overlapping the viewport, even partly, unlike `addVisibleControls`,
            // which needs the whole row inside.
            if (y + height > contentTop && y < contentBottom) {
                // The index counts section rows too, so the alternating row shades follow the full
                // list.
                renderRow(graphics, row, y, height, index);
            }
            y += height + ROW_GAP;
            index++;
        }
        graphics.disableScissor();
    }

    /**
     * Sections get a title and a rule line; other rows get a shaded box with the title and wrapped
     * description. The text widths here must match those in `rowHeight`, or lines would overflow
     * or leave gaps.
     */
    private void renderRow(GuiGraphicsExtractor graphics, RowDefinition row, int y, int height, int index) {
        if (row.type == RowType.SECTION) {
            int sectionTextY = y + (height - 9) / 2;
            graphics.text(font, row.title, contentLeft + 6, sectionTextY, GOLD, true);
            int lineStart = contentLeft + 12 + font.width(row.title);
            int lineY = y + height / 2;
            // The rule is drawn only when the title leaves room before the right edge.
            if (lineStart < contentRight - 6) {
                graphics.fill(lineStart, lineY, contentRight - 6, lineY + 1, BLUE);
            }
            return;
        }

        int background = index % 2 == 0 ? ROW : ROW_ALT;
        graphics.fill(contentLeft + 3, y, contentRight - 3, y + height, background);
        graphics.outline(contentLeft + 3, y, contentWidth - 6, height, BLUE);

        if (row.type == RowType.PRESET) {
            graphics.text(font, row.title, contentLeft + 10, y + 6, WHITE, true);
            List<String> presetLines = wrapText(row.description, Math.max(40, contentWidth - 22));
            int presetTextY = y + 20;
            for (String line : presetLines) {
                graphics.text(font, line, contentLeft + 10, presetTextY, CYAN, true);
                presetTextY += 10;
            }
            return;
        }

        int textWidth = row.type == RowType.INFORMATION || row.type == RowType.PRESET
                ? contentWidth - 22
                : contentWidth - controlWidth() - 28;
        List<String> lines = wrapText(row.description, Math.max(40, textWidth));
        // Text block is the 9-pixel title, a 5-pixel gap and 10 pixels per line. A blank
        // description wraps to one empty line, so it still counts as one.
        int textBlockHeight = 9 + (lines.isEmpty() ? 0 : 5 + lines.size() * 10);
        int textAreaBottom = row.type == RowType.PRESET ? y + height - 34 : y + height;
        int availableTextHeight = Math.max(textBlockHeight, textAreaBottom - y);
        // Centres the text block in the row with at least 4 pixels above it. For a 50-pixel row
        // with two lines, the block is 34 pixels and the title sits 8 pixels down.
        int titleY = y + Math.max(4, (availableTextHeight - textBlockHeight) / 2);
        graphics.text(font, row.title, contentLeft + 10, titleY, row.type == RowType.INFORMATION ? GOLD : WHITE, true);
        int textY = titleY + 14;
        for (String line : lines) {
            // Stops drawing lines that would cross the bottom of the text area.
            if (textY + 9 > textAreaBottom) {
                break;
            }
            graphics.text(font, line, contentLeft + 10, textY, row.type == RowType.INFORMATION ? WHITE : CYAN, true);
            textY += 10;
        }
    }

    private void renderFooter(GuiGraphicsExtractor graphics) {
        graphics.fill(panelLeft + 1, footerTop, panelLeft + panelWidth - 1, panelTop + panelHeight - 1, FOOTER);
        graphics.outline(panelLeft + 1, footerTop, panelWidth - 2, FOOTER_HEIGHT - 1, BLUE);
        // The status is centred between the HELP and BACK buttons and shortened to fit the gap
        // measured in `addFooterButtons`.
        graphics.centeredText(font, ellipsize(status, statusRight - statusLeft), (statusLeft + statusRight) / 2, footerTop + 10, statusColor);
    }

    /**
     * Keeps the text unchanged when it fits. Otherwise it removes one character at a time until
     * the text plus "..." fits, but never goes below three characters. Very narrow widths can
     * therefore still return something wider than asked.
     */
    private String ellipsize(String text, int maximumWidth) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (font.width(text) <= maximumWidth) {
            return text;
        }
        String result = text;
        while (result.length() > 3 && font.width(result + "...") > maximumWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result + "...";
    }

    /**
     * Greedy word wrap: words are added to the current line until the next word would exceed the
     * width. A single word wider than the limit still gets a line of its own. Null or blank text
     * returns one empty line, so each row counts at least one line of height.
     */
    private List<String> wrapText(String text, int maximumWidth) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isBlank()) {
            lines.add("");
            return lines;
        }
        StringBuilder current = new StringBuilder();
        for (String word : text.split("\\s+")) {
            String candidate = current.length() == 0 ? word : current + " " + word;
            if (current.length() > 0 && font.width(candidate) > maximumWidth) {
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

    /**
     * A dirty draft opens the confirmation dialog instead of leaving; otherwise returns straight
     * to the parent.
     */
    @Override
    public void onClose() {
        if (dirty) {
            minecraft.setScreen(new UnsavedChangesScreen(this));
            return;
        }
        forceClose();
    }

    /**
     * Leaves without checking the dirty flag, and clears the close-after-save flag so it cannot
     * affect a later visit.
     */
    private void forceClose() {
        closeAfterSave = false;
        minecraft.setScreen(parent);
    }

    /**
     * Confirmation dialog shown over a dirty draft; it keeps a reference to the settings screen
     * and changes its dirty and close-after-save flags directly.
     */
    private static final class UnsavedChangesScreen extends Screen {
        private static final int MODAL_WIDTH = 300;
        private static final int MODAL_HEIGHT = 112;

        private final WitherSettingsScreen owner;
        private int modalLeft;
        private int modalTop;
        private int modalWidth;
        private int modalHeight;

        private UnsavedChangesScreen(WitherSettingsScreen owner) {
            super(Component.literal("Unsaved Wither Settings"));
            this.owner = owner;
        }

        @Override
        protected void init() {
            modalWidth = Math.min(MODAL_WIDTH, Math.max(1, width - MARGIN * 2));
            modalHeight = Math.min(MODAL_HEIGHT, Math.max(1, height - MARGIN * 2));
            modalLeft = (width - modalWidth) / 2;
            modalTop = (height - modalHeight) / 2;
            int gap = 5;
            int available = modalWidth - 24 - gap * 2;
            // Three buttons share the width left after 12-pixel margins and two 5-pixel gaps. At
            // 300 wide that is 266, so each is 88, with a floor of 52.
            int buttonWidth = Math.max(52, available / 3);
            int buttonY = modalTop + modalHeight - 29;
            int startX = modalLeft + 12;
            // The flag is set and the settings screen shown again before saving, so the later save
            // result finds the flag and closes. A validation failure instead leaves the settings
            // screen open with the message.
            addRenderableWidget(Button.builder(Component.literal("SAVE"), button -> {
                owner.closeAfterSave = true;
                minecraft.setScreen(owner);
                owner.saveDraft();
            }).bounds(startX, buttonY, buttonWidth, 22).build());
            // Clearing the dirty flag first makes the exit unconditional; the draft's edits are
            // dropped with the screen.
            addRenderableWidget(Button.builder(Component.literal("DISCARD"), button -> {
                owner.dirty = false;
                owner.forceClose();
            }).bounds(startX + buttonWidth + gap, buttonY, buttonWidth, 22).build());
            addRenderableWidget(Button.builder(Component.literal("KEEP EDITING"), button -> minecraft.setScreen(owner))
                    .bounds(startX + (buttonWidth + gap) * 2, buttonY, buttonWidth, 22)
                    .build());
        }

        /**
         * Escape in the dialog returns to editing rather than leaving.
         */
        @Override
        public void onClose() {
            minecraft.setScreen(owner);
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
            // A translucent full-screen fill dims everything behind the dialog.
            graphics.fill(0, 0, width, height, 0xB0000000);
            graphics.fill(modalLeft, modalTop, modalLeft + modalWidth, modalTop + modalHeight, BACKGROUND);
            graphics.outline(modalLeft, modalTop, modalWidth, modalHeight, CYAN);
            graphics.centeredText(font, "UNSAVED CHANGES", modalLeft + modalWidth / 2, modalTop + 17, GOLD);
            graphics.centeredText(font, "Save your settings before leaving?", modalLeft + modalWidth / 2, modalTop + 39, WHITE);
            graphics.centeredText(font, "Discard permanently removes these edits.", modalLeft + modalWidth / 2, modalTop + 53, CYAN);
            super.extractRenderState(graphics, mouseX, mouseY, delta);
        }
    }

    /**
     * Decides how a row is measured, drawn and given controls.
     */
    private enum RowType {
        SECTION,
        TOGGLE,
        CYCLE,
        DECIMAL,
        INTEGER,
        PRESET,
        INFORMATION
    }

    /**
     * Small callbacks that bind a row's control to one field of the draft.
     */
    private interface BooleanGetter { boolean get(); }

    private interface BooleanSetter { void set(boolean value); }

    private interface StringGetter { String get(); }

    /**
     * One row of the list. The functional fields are set only by the factory for their type
     * (toggle or cycle) and stay null otherwise. `settingName` is set only for numeric rows and
     * keys both `numericInputs` and `WitherSettingsService.setValue`.
     */
    private static final class RowDefinition {
        private final RowType type;
        private final String settingName;
        private final String title;
        private final String description;
        private BooleanGetter booleanGetter;
        private BooleanSetter booleanSetter;
        private StringGetter stringGetter;
        private Runnable action;

        private RowDefinition(RowType type, String settingName, String title, String description) {
            this.type = type;
            this.settingName = settingName;
            this.title = title;
            this.description = description;
        }

        private static RowDefinition section(String title) {
            // Sections carry an empty description, which wraps to one empty line.
            return new RowDefinition(RowType.SECTION, null, title, "");
        }

        private static RowDefinition toggle(String title, String description, BooleanGetter getter, BooleanSetter setter) {
            RowDefinition row = new RowDefinition(RowType.TOGGLE, null, title, description);
            row.booleanGetter = getter;
            row.booleanSetter = setter;
            return row;
        }

        private static RowDefinition cycle(String title, String description, StringGetter getter, Runnable action) {
            RowDefinition row = new RowDefinition(RowType.CYCLE, null, title, description);
            row.stringGetter = getter;
            row.action = action;
            return row;
        }

        /**
         * The caller passes DECIMAL or INTEGER; both render as the same text box.
         */
        private static RowDefinition numeric(RowType type, String settingName, String title, String description) {
            return new RowDefinition(type, settingName, title, description);
        }

        private static RowDefinition preset(String title, String description) {
            return new RowDefinition(RowType.PRESET, null, title, description);
        }

        private static RowDefinition information(String title, String description) {
            return new RowDefinition(RowType.INFORMATION, null, title, description);
        }
    }

    /**
     * Copies each settings field, including `explosionDamageMultiplier`, which has no row here, so
     * loading a preset or server result still sets it.
     */
    private static void copyInto(WitherSettings source, WitherSettings target) {
        target.preset = source.preset;
        target.skullType = source.skullType;
        target.skullInertia = source.skullInertia;
        target.initialSpeed = source.initialSpeed;
        target.directDamage = source.directDamage;
        target.explosionPower = source.explosionPower;
        target.explosionDamageMultiplier = source.explosionDamageMultiplier;
        target.witherEnabled = source.witherEnabled;
        target.witherDurationSeconds = source.witherDurationSeconds;
        target.witherAmplifier = source.witherAmplifier;
        target.illegalBlockDestruction = source.illegalBlockDestruction;
        target.protectPortals = source.protectPortals;
        target.ownerDamageImmunity = source.ownerDamageImmunity;
        target.ownerKnockbackImmunity = source.ownerKnockbackImmunity;
        target.skullHitHeal = source.skullHitHeal;
        target.skullHitHealRate = source.skullHitHealRate;
        target.activePassiveRegeneration = source.activePassiveRegeneration;
        target.passiveRegenerationRate = source.passiveRegenerationRate;
        target.treatedLikePlayer = source.treatedLikePlayer;
    }

    /**
     * Whole values print without a decimal point, others in Java's float form: 3.0 gives "3", 1.5
     * gives "1.5".
     */
    private static String trimFloat(float value) {
        if (value == Math.rint(value)) {
            return String.format(Locale.ROOT, "%.0f", value);
        }
        return Float.toString(value);
    }
}
