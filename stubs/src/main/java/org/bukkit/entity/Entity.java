// Stand-in for the Spigot API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;

public class Entity {

    private final UUID id = UUID.randomUUID();

    public UUID getUniqueId() {
        return id;
    }

    public void remove() {
        Bukkit.getWorlds().forEach(world -> world.getEntities().remove(this));
    }
}
