// Stand-in for Mojang's Brigadier CommandSyntaxException (the real one can't be had here): getMessage() is the plain error text.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
