// Stand-in for the Spigot API: a world is the entities lying in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {

    private final List<Entity> entities = new ArrayList<>();

    /**
     * Gives the live list; Spigot gives a copy.
     */
    public List<Entity> getEntities() {
        return entities;
    }
}
