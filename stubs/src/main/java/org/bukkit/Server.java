// Stand-in for Bukkit's server interface.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only five of the many methods that Bukkit's Server has.
 */
public interface Server {
	String getName();
	PluginManager getPluginManager();
	ConsoleCommandSender getConsoleSender();
	ScoreboardManager getScoreboardManager();
	Collection<? extends Player> getOnlinePlayers();
}
