// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Team registerNewTeam(String name);
	Team getTeam(String name);
}
