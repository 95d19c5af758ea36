// Bukkit API stand-in, not a Minecraft server.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
        enableResolveObject(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object resolveObject(Object obj) {
        // Any Map becomes an ItemStack; Bukkit converts only its wrappers.
        return obj instanceof Map<?, ?> map ? ItemStack.deserialize((Map<String, Object>) map) : obj;
    }
}
