// Stand-in for the Spigot API: a command as its executor is handed it.
package org.bukkit.command;

public class Command {
}
