// Stand-in for Mojang's Brigadier CommandDispatcher (the real one can't be had here): registers trees and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Host hook: parses input (words split on single spaces, no leading slash) for source and runs
     * the command at the last node. Nodes whose requirement fails for source are invisible.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Splitting on single spaces limits each argument to one word, while Brigadier reads the
        // whole input with one StringReader, where quoted and greedy strings can run past spaces.
        String[] tokens = input.split(" ", -1);
        Parse<S> parse = parse(root, tokens, 0, source, new HashMap<>());
        if (parse.next < tokens.length) {
            if (parse.errors.size() == 1) throw parse.errors.get(0);
            if (parse.next == 0) throw new CommandSyntaxException(UNKNOWN);
            throw new CommandSyntaxException("Incorrect argument for command");
        }
        Command<S> command = parse.node.getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN);
        return command.run(new CommandContext<>(source, input, parse.args));
    }

    private record Parse<S>(CommandNode<S> node, int next, Map<String, Object> args, List<CommandSyntaxException> errors) {
        boolean done(int length) { return next == length; }
    }

    private Parse<S> parse(CommandNode<S> node, String[] tokens, int i, S source, Map<String, Object> args) {
        Parse<S> best = null;
        List<CommandSyntaxException> errors = new ArrayList<>();
        if (i < tokens.length) {
            for (CommandNode<S> child : relevant(node, tokens[i])) {
                if (!child.canUse(source)) continue;
                StringReader reader = new StringReader(tokens[i]);
                Object value;
                try {
                    value = child.parse(reader);
                    if (reader.canRead()) {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                    continue;
                } catch (RuntimeException e) {
                    errors.add(new CommandSyntaxException("Could not parse command: " + e.getMessage()));
                    continue;
                }
                Map<String, Object> childArgs = args;
                if (child instanceof ArgumentCommandNode) {
                    childArgs = new HashMap<>(args);
                    childArgs.put(child.getName(), value);
                }
                Parse<S> p = parse(child, tokens, i + 1, source, childArgs);
                if (best == null || better(p, best, tokens.length)) best = p;
            }
        }
        return best != null ? best : new Parse<>(node, i, args, errors);
    }

    /** Fully read beats partly read; then a result without errors beats one with errors. */
    private boolean better(Parse<S> a, Parse<S> b, int length) {
        if (a.done(length) != b.done(length)) return a.done(length);
        return a.errors.isEmpty() && !b.errors.isEmpty();
    }

    /** The literal child named by the word if there is one, otherwise every argument child. */
    private List<CommandNode<S>> relevant(CommandNode<S> node, String word) {
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> args = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) args.add(child);
        }
        return args;
    }
}
