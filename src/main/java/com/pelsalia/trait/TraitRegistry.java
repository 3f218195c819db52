package com.pelsalia.trait;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registry for all player traits.
 * Maps trait IDs to their trait implementations.
 */
public class TraitRegistry {

    private static final Map<String, Trait> traits = new LinkedHashMap<>();
    private static final Random random = new Random();

    /**
     * Register a trait with the system.
     * @param trait The trait to register
     */
    public static void register(Trait trait) {
        traits.put(trait.getId(), trait);
    }

    /**
     * Get a trait by ID.
     * @param id The trait ID
     * @return The trait, or null if not found
     */
    public static Trait getTrait(String id) {
        return traits.get(id);
    }

    /**
     * Get all registered traits.
     * @return Unmodifiable collection of all traits
     */
    public static Collection<Trait> getTraits() {
        return Collections.unmodifiableCollection(traits.values());
    }

    /**
     * Get a random trait.
     * @return A random trait, or null if no traits are registered
     */
    public static Trait getRandomTrait() {
        if (traits.isEmpty()) return null;
        List<Trait> traitList = new ArrayList<>(traits.values());
        return traitList.get(random.nextInt(traitList.size()));
    }
}
