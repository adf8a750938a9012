/*
 * On join, sets the server-wide join broadcast and privately messages the player, picking a config
 * template pair by whether they have played before and, if so, whether they hold DWLCM.special.
 * Each template gets its & color codes translated, then %player% replaced by the display name.
 */
package me.rensalin.deluxewelcomer.Events;

import me.rensalin.deluxewelcomer.DeluxeWelcomer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinMessageEvent implements Listener {

    /**
     * Read once at class initialization, so DeluxeWelcomer.getInstance must already return the
     * plugin when this class first loads.
     */
    static DeluxeWelcomer main = DeluxeWelcomer.getInstance();

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        Player player = e.getPlayer();

        // First-time players always get the new-player pair, even with the special permission.
        if(player.hasPlayedBefore()){
            if(player.hasPermission("DWLCM.special")){
                // Substitution follows color translation, so an '&' inside a display name stays
                // literal.
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("GlobalSpecialJoinMessage")).replace("%player%", player.getDisplayName()));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("SpecialJoinMessage")).replace("%player%", player.getDisplayName()));
            } else {
                e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("GlobalJoinMessage")).replace("%player%", player.getDisplayName()));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("JoinMessage")).replace("%player%", player.getDisplayName()));
            }
        } else {
            e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("GlobalNewPlayerMessage")).replace("%player%", player.getDisplayName()));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("NewPlayerMessage")).replace("%player%", player.getDisplayName()));
        }

    }
}
