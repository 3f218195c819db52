/*
 * Registers an operator-only "/pelsalia" command tree and implements each subcommand as a private
 * handler that edits the stored stats attached to each targeted player. The grant, awaken, souls,
 * take, remove and trait set handlers loop over the selected players, change their stats, then
 * call sync so that player's client receives a fresh stats packet. These handlers return the
 * number of players changed as the command result, and the ability and trait handlers reject an
 * unknown id with 0 before touching anyone. The trait info subcommand only reads the caller's own
 * stats and always returns 1.
 */
package com.pelsalia.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.pelsalia.ability.Ability;
import com.pelsalia.ability.AbilityRegistry;
import com.pelsalia.data.ModAttachments;
import com.pelsalia.data.PlayerStats;
import com.pelsalia.event.StorySequenceManager;
import com.pelsalia.network.PlayerStatsSyncPacket;
import com.pelsalia.network.TriggerCutscenePacket;
import com.pelsalia.trait.Trait;
import com.pelsalia.trait.TraitRegistry;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Subscribing on the game bus is what lets register receive RegisterCommandsEvent.
 */
@EventBusSubscriber(modid = "pelsalia", bus = EventBusSubscriber.Bus.GAME)
public class PelsaLiaCommands {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The permission check sits on the root literal, so every subcommand below it needs level
        // 2.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("pelsalia")
                .requires(src -> src.hasPermission(2)); // OP required

        // Grant has two execution points: with the level argument (minimum 1) and without it,
        // where the level defaults to 1, so "/pelsalia grant @a someId" grants level 1.
        root.then(Commands.literal("grant")
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("ability", StringArgumentType.word())
                                .then(Commands.argument("level", IntegerArgumentType.integer(1))
                                        .executes(ctx -> grant(ctx.getSource(),
                                                EntityArgument.getPlayers(ctx, "targets"),
                                                StringArgumentType.getString(ctx, "ability"),
                                                IntegerArgumentType.getInteger(ctx, "level"))))
                                .executes(ctx -> grant(ctx.getSource(),
                                        EntityArgument.getPlayers(ctx, "targets"),
                                        StringArgumentType.getString(ctx, "ability"),
                                        1)))));

        root.then(Commands.literal("awaken")
                .then(Commands.argument("targets", EntityArgument.players())
                        .executes(ctx -> awaken(ctx.getSource(),
                                EntityArgument.getPlayers(ctx, "targets")))));

        // Unlike take, the souls amount has no lower bound, so a negative number reaches addSouls
        // unchanged.
        root.then(Commands.literal("souls")
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("amount", IntegerArgumentType.integer())
                                .executes(ctx -> giveSouls(ctx.getSource(),
                                        EntityArgument.getPlayers(ctx, "targets"),
                                        IntegerArgumentType.getInteger(ctx, "amount"))))));

        // The amount here is bounded at 0; takeSouls clamps the result so a balance never drops
        // below 0.
        root.then(Commands.literal("take")
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(0))
                                .executes(ctx -> takeSouls(ctx.getSource(),
                                        EntityArgument.getPlayers(ctx, "targets"),
                                        IntegerArgumentType.getInteger(ctx, "amount"))))));

        root.then(Commands.literal("remove")
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("ability", StringArgumentType.word())
                                .executes(ctx -> remove(ctx.getSource(),
                                        EntityArgument.getPlayers(ctx, "targets"),
                                        StringArgumentType.getString(ctx, "ability"))))));

        // Only "set" takes targets; "info" runs against the command's own source entity.
        root.then(Commands.literal("trait")
                .then(Commands.literal("set")
                        .then(Commands.argument("targets", EntityArgument.players())
                                .then(Commands.argument("traitId", StringArgumentType.word())
                                        .executes(ctx -> setTrait(ctx.getSource(),
                                                EntityArgument.getPlayers(ctx, "targets"),
                                                StringArgumentType.getString(ctx, "traitId"))))))
                .then(Commands.literal("info")
                        .executes(ctx -> infoTrait(ctx.getSource()))));

        // Nothing becomes usable until the built tree is registered on the event's dispatcher.
        event.getDispatcher().register(root);
    }

    /**
     * The ability id is checked before the loop, so a typo changes no player; the level is written
     * directly, overwriting any existing level instead of adding to it.
     */
    private static int grant(CommandSourceStack src, Collection<ServerPlayer> players, String abilityId, int level) {
        Ability ability = AbilityRegistry.getAbility(abilityId);
        if (ability == null) {
            src.sendFailure(Component.literal("§cUnknown ability: " + abilityId));
            return 0;
        }
        int n = 0;
        for (ServerPlayer p : players) {
            PlayerStats s = p.getData(ModAttachments.PLAYER_STATS);
            s.setAbilityLevel(abilityId, level);
            // A passive is applied at once, as buying it does.
            if (!ability.isActive()) ability.onUpgrade(p, level);
            sync(p, s);
            n++;
        }
        // The lambda passed to sendSuccess needs an effectively final variable, and n changes
        // inside the loop, so its final value is copied first.
        int finalN = n;
        // Passing true lets the feedback also be broadcast to other operators and logged, not only
        // shown to the sender.
        src.sendSuccess(() -> Component.literal("§aGranted §f" + ability.getName() + " §a(Lv " + level + ") to " + finalN + " player(s)."), true);
        return n;
    }

    /**
     * Per player, the perfected flag is set, the awakening cutscene packet is sent, the
     * server-side story sequence starts, and only then are the updated stats synced.
     */
    private static int awaken(CommandSourceStack src, Collection<ServerPlayer> players) {
        int n = 0;
        for (ServerPlayer p : players) {
            PlayerStats s = p.getData(ModAttachments.PLAYER_STATS);
            s.setPerfected(true);
            PacketDistributor.sendToPlayer(p, new TriggerCutscenePacket(TriggerCutscenePacket.TYPE_AWAKENING));
            StorySequenceManager.startAwakeningSequence(p);
            sync(p, s);
            n++;
        }
        int finalN = n;
        src.sendSuccess(() -> Component.literal("§aAwakened " + finalN + " player(s)."), true);
        return n;
    }

    /**
     * Souls are added through addSouls with the raw amount; any capping is left to PlayerStats.
     */
    private static int giveSouls(CommandSourceStack src, Collection<ServerPlayer> players, int amt) {
        int n = 0;
        for (ServerPlayer p : players) {
            PlayerStats s = p.getData(ModAttachments.PLAYER_STATS);
            s.addSouls(amt);
            sync(p, s);
            n++;
        }
        int finalN = n;
        src.sendSuccess(() -> Component.literal("§aGave §f" + amt + " §asouls to " + finalN + " player(s)."), true);
        return n;
    }

    private static int takeSouls(CommandSourceStack src, Collection<ServerPlayer> players, int amt) {
        int n = 0;
        for (ServerPlayer p : players) {
            PlayerStats s = p.getData(ModAttachments.PLAYER_STATS);
            // Example: a player with 5 souls and amount 12 gets max(0, 5 - 12) = 0 rather than -7.
            s.setSouls(Math.max(0, s.getSouls() - amt));
            sync(p, s);
            n++;
        }
        int finalN = n;
        src.sendSuccess(() -> Component.literal("§aRemoved §f" + amt + " §asouls from " + finalN + " player(s)."), true);
        return n;
    }

    /**
     * Removing sets the ability level to 0 instead of deleting the entry.
     */
    private static int remove(CommandSourceStack src, Collection<ServerPlayer> players, String abilityId) {
        Ability ability = AbilityRegistry.getAbility(abilityId);
        if (ability == null) {
            src.sendFailure(Component.literal("§cUnknown ability: " + abilityId));
            return 0;
        }
        int n = 0;
        for (ServerPlayer p : players) {
            PlayerStats s = p.getData(ModAttachments.PLAYER_STATS);
            s.setAbilityLevel(abilityId, 0);
            // Slots 1 to 3 are checked, and any slot still holding this ability is removed from
            // the equipped slots, so it cannot stay bound after its level drops to 0.
            for (int slot = 1; slot <= 3; slot++) {
                if (abilityId.equals(s.getEquippedAbility(slot))) s.getEquippedSlots().remove(slot);
            }
            sync(p, s);
            n++;
        }
        int finalN = n;
        src.sendSuccess(() -> Component.literal("§aRemoved §f" + ability.getName() + " §afrom " + finalN + " player(s)."), true);
        return n;
    }

    /**
     * The trait id is validated against TraitRegistry before any player is changed.
     */
    private static int setTrait(CommandSourceStack src, Collection<ServerPlayer> players, String traitId) {
        Trait trait = TraitRegistry.getTrait(traitId);
        if (trait == null) {
            src.sendFailure(Component.literal("§cUnknown trait: " + traitId));
            return 0;
        }
        int n = 0;
        for (ServerPlayer p : players) {
            PlayerStats s = p.getData(ModAttachments.PLAYER_STATS);
            s.setTraitId(traitId);
            // The trait's join hook is reused so its effects apply now rather than on the next
            // login.
            trait.onWorldJoin(p); // apply immediately
            sync(p, s);
            n++;
        }
        int finalN = n;
        src.sendSuccess(() -> Component.literal("§aSet trait §f" + trait.getName() + " §afor " + finalN + " player(s)."), true);
        return n;
    }

    /**
     * A source that is not a player, such as the server console, gets no reply but the command
     * still reports 1.
     */
    private static int infoTrait(CommandSourceStack src) {
        if (src.getEntity() instanceof ServerPlayer player) {
            PlayerStats s = player.getData(ModAttachments.PLAYER_STATS);
            String traitId = s.getTraitId();
            // A null or empty id means no trait; an id that TraitRegistry no longer knows produces
            // no message at all.
            if (traitId == null || traitId.isEmpty()) {
                src.sendSuccess(() -> Component.literal("§cYou have no trait assigned."), false);
                return 1;
            }
            Trait trait = TraitRegistry.getTrait(traitId);
            if (trait != null) {
                src.sendSuccess(() -> Component.literal("§aYour Trait: §f" + trait.getName() + " §7- " + trait.getDescription()), false);
            }
        }
        return 1;
    }

    /**
     * The packet carries the whole stats object and goes only to that one player, so each handler
     * must call this after its edits for the client view to match.
     */
    private static void sync(ServerPlayer player, PlayerStats stats) {
        PacketDistributor.sendToPlayer(player, new PlayerStatsSyncPacket(stats));
    }
}
