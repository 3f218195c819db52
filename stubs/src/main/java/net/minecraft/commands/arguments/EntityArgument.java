// Stand-in for Minecraft's EntityArgument (the real game can't be had here): players by name, @s, @p or @a.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    /** The selector as typed, resolved against the server's players when the command runs. */
    public record Selector(String text) {
        Collection<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
            List<ServerPlayer> players = source.getServer().getPlayers();
            List<ServerPlayer> found = switch (text) {
                case "@a" -> List.copyOf(players);
                case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
                // @p gives the source player, else the first listed one; Minecraft picks the
                // player nearest the source.
                case "@p" -> source.getPlayer() != null ? List.of(source.getPlayer()) : players.isEmpty() ? List.of() : List.of(players.get(0));
                default -> players.stream().filter(p -> p.getScoreboardName().equals(text)).toList();
            };
            if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
            return found;
        }
    }

    public static EntityArgument players() { return new EntityArgument(); }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.getRemaining();
        // Takes all remaining input, whereas Minecraft stops reading at the selector's end.
        reader.setCursor(reader.getString().length());
        if (text.startsWith("@") && !List.of("@a", "@s", "@p").contains(text)) {
            throw new CommandSyntaxException("Unknown selector type '" + text + "'");
        }
        return new Selector(text);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Selector.class).findPlayers(context.getSource());
    }
}
