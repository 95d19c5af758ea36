// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
