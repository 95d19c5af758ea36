package ecp.npuclear.utils;

import org.bukkit.ChatColor;

/**
 * Утилита для работы с цветом текста
 */

public class MessageUtils {

    /**
     * Turns '&' color codes into Minecraft color codes, for example "&aHi" becomes green "Hi".
     */
    public static String getColoredMessage(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
