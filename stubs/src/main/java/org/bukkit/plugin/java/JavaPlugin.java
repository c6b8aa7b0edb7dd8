// Stand-in for Bukkit's JavaPlugin: keeps config.yml in the data folder that the server hands in.
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
	private File configFile;
	private FileConfiguration config;
	public final void init(File dataFolder) { configFile = new File(dataFolder, "config.yml"); }
	public Server getServer() { return Bukkit.getServer(); }
	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}
	public void saveConfig() { getConfig().save(configFile); }
	/**
	 * Unlike Bukkit's, no defaults are taken from a config.yml bundled in the jar.
	 */
	public void reloadConfig() {
		config = new FileConfiguration();
		config.load(configFile);
	}
}
