// Stand-in for Mojang's Brigadier RootCommandNode (the real one can't be had here): the nameless top of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() { return ""; }

    @Override
    public Object parse(StringReader reader) {
        throw new UnsupportedOperationException("The root node parses nothing");
    }
}
