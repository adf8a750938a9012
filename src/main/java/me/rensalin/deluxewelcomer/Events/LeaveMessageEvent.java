/*
 * On quit, sets the server-wide quit message from SpecialLeaveMessage for DWLCM.special holders or
 * LeaveMessage otherwise, translating & color codes before substituting the display name for
 * %player%.
 */
package me.rensalin.deluxewelcomer.Events;

import me.rensalin.deluxewelcomer.DeluxeWelcomer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveMessageEvent implements Listener {

    /**
     * Captured once at class initialization, so the plugin instance must exist before this class
     * loads.
     */
    static DeluxeWelcomer main = DeluxeWelcomer.getInstance();

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        Player player = e.getPlayer();

        if(player.hasPermission("DWLCM.special")){
            e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("SpecialLeaveMessage")).replace("%player%", player.getDisplayName()));
        } else {
            e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', main.getConfig().getString("LeaveMessage")).replace("%player%", player.getDisplayName()));
        }
    }
}
