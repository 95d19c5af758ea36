// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.event;

public abstract class Event {
    /**
     * Every event can be cancelled here. In Bukkit only Cancellable events can.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
