// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, where a literal wins over an argument for the same word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing here, unlike Brigadier, which builds the node, merges it into the root and
     * returns it.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * No requirement predicate is checked here, unlike Brigadier, which leaves out nodes the
     * source cannot use.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        Command<S> command = null;
        reader.skipWhitespace();
        while (reader.canRead()) {
            ArgumentBuilder<S, ?> next = matchLiteral(children, reader);
            for (int index = 0; next == null && index < children.size(); index++) {
                if (children.get(index) instanceof RequiredArgumentBuilder<?, ?> argument) {
                    int start = reader.getCursor();
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(reader));
                        next = children.get(index);
                    } catch (CommandSyntaxException exception) {
                        reader.setCursor(start);
                    }
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            children = next.getArguments();
            command = next.getCommand();
            reader.skipWhitespace();
        }
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> matchLiteral(List<ArgumentBuilder<S, ?>> children, StringReader reader) {
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) {
                return child;
            }
        }
        reader.setCursor(start);
        return null;
    }
}
