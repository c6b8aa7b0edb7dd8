// Stand-in for Bukkit's Team.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
	void setPrefix(String prefix);
	String getPrefix();
	void addPlayer(OfflinePlayer player);
}
