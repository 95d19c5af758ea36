// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.bukkit.inventory.ItemStack;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    @Override
    protected Object replaceObject(Object obj) {
        // Only ItemStack becomes a plain HashMap; Bukkit wraps every ConfigurationSerializable.
        return obj instanceof ItemStack item ? new HashMap<>(item.serialize()) : obj;
    }
}
