// Bukkit API stand-in, not a Minecraft server.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GRAY('7'), AQUA('b'), RED('c'), YELLOW('e');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])").matcher(textToTranslate)
                .replaceAll(match -> COLOR_CHAR + match.group(1).toLowerCase());
    }

    public static String stripColor(String input) {
        // Lowercase codes only; Bukkit's stripColor also removes uppercase ones.
        return input.replaceAll(COLOR_CHAR + "[0-9a-fk-or]", "");
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }
}
