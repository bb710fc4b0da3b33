// Stand-in for Minecraft's CommandBuildContext: the registries that commands are built against (this game has none).
package net.minecraft.commands;

public final class CommandBuildContext {
}
