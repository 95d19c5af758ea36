// Bukkit API stand-in, not a Minecraft server.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    /**
     * Only nine materials, far fewer than Bukkit has.
     */
    AIR, STONE, DIRT, DIAMOND, IRON_INGOT, GOLD_INGOT, ENDER_PEARL, ENDER_CHEST, OAK_SIGN;

    public static Material getMaterial(String name) {
        return Arrays.stream(values()).filter(material -> material.name().equals(name)).findFirst().orElse(null);
    }
}
