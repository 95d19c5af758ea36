// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.event;

public interface Listener {
}
