// Stand-in for Brigadier's CommandDispatcher: command tree, parse and dispatch.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Failure deepest = new Failure();
        Match<S> match = parseChildren(root, input, 0, Map.of(), source, deepest);
        if (match != null) {
            Command<S> command = match.node().getCommand();
            if (command == null) {
                throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
            }
            return command.run(new CommandContext<>(source, match.arguments()));
        }
        if (deepest.cursor == 0) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, 0);
        }
        if (deepest.errors.size() == 1) {
            throw deepest.errors.get(0);
        }
        throw new CommandSyntaxException("Incorrect argument for command", input, deepest.cursor);
    }

    // Tries the children of parent that the source may use at cursor in registration order, backtracking into
    // later siblings; returns the first path that consumes the whole input, else null with the furthest failure noted.
    private Match<S> parseChildren(CommandNode<S> parent, String input, int cursor,
                                   Map<String, Object> arguments, S source, Failure deepest) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        if (cursor < input.length()) {
            // Children are tried in registration order and the first full match wins, so an
            // argument node registered before a literal can take the literal's word; Brigadier
            // instead tries only the matching literal when one exists, falls back to argument
            // nodes otherwise, and ranks the parses it finds.
            for (CommandNode<S> child : parent.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                StringReader reader = new StringReader(input);
                reader.setCursor(cursor);
                Map<String, Object> childArguments = arguments;
                if (child instanceof LiteralCommandNode<S> literal) {
                    if (!reader.readUnquotedString().equals(literal.getLiteral())) {
                        continue;
                    }
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    try {
                        Object value = argument.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException(
                                    "Expected whitespace to end one argument, but found trailing data",
                                    input, reader.getCursor());
                        }
                        childArguments = new LinkedHashMap<>(arguments);
                        childArguments.put(argument.getName(), value);
                    } catch (CommandSyntaxException e) {
                        errors.add(e);
                        continue;
                    }
                } else {
                    continue;
                }
                if (!reader.canRead()) {
                    return new Match<>(child, childArguments);
                }
                reader.skip();
                Match<S> match = parseChildren(child, input, reader.getCursor(), childArguments, source, deepest);
                if (match != null) {
                    return match;
                }
            }
        }
        if (cursor > deepest.cursor) {
            deepest.cursor = cursor;
            deepest.errors = errors;
        }
        return null;
    }

    private record Match<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    private static final class Failure {
        int cursor = -1;
        List<CommandSyntaxException> errors = List.of();
    }
}
