// Stand-in for the game itself: an integrated server and its one client in one process, driven by typed lines and printing what the player sees.
package net.minecraft.client.main;

import dev.tocraft.walkers.ability.AbilityRegistry;
import dev.tocraft.walkers.api.PlayerShape;
import dev.tocraft.walkers.api.PlayerShapeChanger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Runs typed lines against one in-process server and client, printing what the player sees, where
 * the game's Main instead starts the client from a static main method given launch arguments.
 */
public final class Main implements Consumer<String> {
    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = new Minecraft();
    private final ServerPlayer player;

    public Main() {
        player = server.join("Player", client);
        client.player = player;
        client.setConnection(new ClientPacketListener(player));
    }

    /** Runs one typed line. */
    @Override
    public void accept(String line) {
        String[] words = line.trim().split("\\s+");
        Level level = server.overworld();
        try {
            switch (words[0]) {
                case "" -> {
                }
                case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim().substring(7).trim());
                case "join" -> server.join(words[1], null);
                case "key" -> pressKey(words[1].toUpperCase(Locale.ROOT));
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "spawn" -> {
                    if (!words[1].equals("zombie")) {
                        throw new IllegalArgumentException("Only a zombie can be spawned");
                    }
                    Zombie zombie = new Zombie(level);
                    zombie.setPos(new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                    level.addFreshEntity(zombie);
                    System.out.println("Spawned zombie #" + zombie.getId());
                }
                case "setblock" -> {
                    BlockPos position = new BlockPos(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                    level.setBlock(position, Blocks.byName(words[1]).defaultBlockState());
                    System.out.println("Placed " + words[1] + " at " + position);
                }
                case "hurt" -> player.hurt(Float.parseFloat(words[1]), null);
                case "status" -> printStatus(level);
                case "screen" -> printScreen();
                case "click" -> widget(words[1]).onClick();
                case "type" -> {
                    if (!(widget(words[1]) instanceof EditBox box)) {
                        throw new IllegalArgumentException("Widget " + words[1] + " is not a text field");
                    }
                    String[] parts = line.trim().split("\\s+", 3);
                    box.setValue(parts.length > 2 ? parts[2] : "");
                }
                case "scroll" -> openScreen().mouseScrolled(Minecraft.GUI_WIDTH / 2.0, Minecraft.GUI_HEIGHT / 2.0, 0.0, words[1].equals("up") ? 1.0 : -1.0);
                case "close" -> openScreen().onClose();
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("Unknown line: " + line.trim());
                    }
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
                }
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException exception) {
            System.out.println("Can't do that: " + exception.getMessage());
        }
    }

    private void tick(int count) {
        for (int tick = 0; tick < count; tick++) {
            client.tick();
            server.tick();
            client.runTasks();
        }
    }

    private void pressKey(String key) {
        switch (key) {
            case "G" -> PlayerShapeChanger.swap(player);
            case "R" -> AbilityRegistry.use(player);
            default -> {
                if (key.length() != 1 || !KeyMapping.click(key.charAt(0))) {
                    System.out.println("Nothing is bound to " + key + ".");
                }
            }
        }
    }

    private void printStatus(Level level) {
        LivingEntity shape = PlayerShape.getCurrentShape(player);
        System.out.printf(Locale.ROOT, "%s at %s: health %.1f/%.1f, attack damage %.1f, may fly %s, flying %s, shape %s, effects %s%n",
                player.getName().getString(), player.position(), player.getHealth(), player.getMaxHealth(),
                player.getAttribute(Attributes.ATTACK_DAMAGE).getValue(), player.getAbilities().mayfly, player.getAbilities().flying,
                shape == null ? "player" : shape.getType().name(), player.getActiveEffects());
        for (Entity entity : level.getEntities()) {
            if (entity == player) {
                continue;
            }
            StringBuilder line = new StringBuilder("#" + entity.getId() + " ");
            line.append(entity instanceof Player other ? other.getName().getString() : entity.getType().name()).append(" at ").append(entity.position());
            if (entity instanceof LivingEntity living) {
                line.append(String.format(Locale.ROOT, ": health %.1f/%.1f, effects %s", living.getHealth(), living.getMaxHealth(), living.getActiveEffects()));
            }
            if (entity instanceof Zombie zombie) {
                line.append(", target ").append(zombie.getTarget() == null ? "none" : zombie.getTarget().getName().getString());
            }
            if (entity instanceof WitherSkull skull) {
                line.append(": ").append(skull.isDangerous() ? "blue" : "black").append(", motion ").append(skull.getDeltaMovement());
            }
            System.out.println(line);
        }
        for (Map.Entry<BlockPos, BlockState> block : level.getBlocks().entrySet()) {
            System.out.println(block.getValue().getBlock().name() + " at " + block.getKey());
        }
    }

    private List<GuiGraphicsExtractor.Drawn> draw() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        openScreen().extractRenderState(graphics, -1, -1, 0.0F);
        return graphics.drawn();
    }

    private void printScreen() {
        if (client.screen == null) {
            System.out.println("No screen is open.");
            return;
        }
        System.out.println("== " + client.screen.getTitle().getString() + " ==");
        int number = 0;
        for (GuiGraphicsExtractor.Drawn drawn : draw()) {
            if (drawn.widget() == null) {
                System.out.println(drawn.text());
            } else if (drawn.widget() instanceof EditBox box) {
                System.out.println("[" + ++number + "] [" + box.getValue() + "]");
            } else {
                System.out.println("[" + ++number + "] <" + drawn.widget().getMessage().getString() + ">");
            }
        }
    }

    /** The widget numbered as the screen verb numbers them. */
    private AbstractWidget widget(String number) {
        List<AbstractWidget> widgets = new ArrayList<>();
        for (GuiGraphicsExtractor.Drawn drawn : draw()) {
            if (drawn.widget() != null) {
                widgets.add(drawn.widget());
            }
        }
        return widgets.get(Integer.parseInt(number) - 1);
    }

    private Screen openScreen() {
        if (client.screen == null) {
            throw new IllegalArgumentException("No screen is open.");
        }
        return client.screen;
    }
}
