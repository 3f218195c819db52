package com.pelsalia.ability;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry for all abilities.
 * Maps ability IDs to their ability implementations, in registration order.
 */
public class AbilityRegistry {

    private static final Map<String, Ability> abilities = new LinkedHashMap<>();

    /**
     * Register an ability with the system.
     * @param ability The ability to register
     */
    public static void register(Ability ability) {
        abilities.put(ability.getId(), ability);
    }

    /**
     * Get an ability by ID.
     * @param id The ability ID
     * @return The ability, or null if not found
     */
    public static Ability getAbility(String id) {
        return abilities.get(id);
    }

    /**
     * Get all registered abilities.
     * @return Unmodifiable collection of all abilities
     */
    public static Collection<Ability> getAbilities() {
        return Collections.unmodifiableCollection(abilities.values());
    }
}
