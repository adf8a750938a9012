// Stand-in for Bukkit's Player: the members the plug-in calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getDisplayName();

    boolean hasPlayedBefore();

    Player.Spigot spigot();

    abstract class Spigot {
        public abstract void sendMessage(BaseComponent component);
    }
}
