// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Declares only three of the many methods that Bukkit's Player has.
 */
public interface Player extends CommandSender, OfflinePlayer {
	String getDisplayName();
	void setDisplayName(String name);
	void setScoreboard(Scoreboard scoreboard);
}
