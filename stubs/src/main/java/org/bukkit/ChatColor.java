// Stand-in for Bukkit's ChatColor: the codes the plug-in names.
package org.bukkit;

/**
 * Only seven of Bukkit's colors and formats exist here.
 */
public enum ChatColor {
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        StringBuilder text = new StringBuilder(textToTranslate);
        for (int i = 0; i + 1 < text.length(); i++) {
            char code = Character.toLowerCase(text.charAt(i + 1));
            if (text.charAt(i) == altColorChar && "0123456789abcdefklmnor".indexOf(code) >= 0) {
                text.setCharAt(i, '\u00a7');
                text.setCharAt(i + 1, code);
            }
        }
        return text.toString();
    }
}
