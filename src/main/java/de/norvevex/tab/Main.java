/*
 * Bukkit plugin that colours players' names through one shared scoreboard with fourteen ranked
 * teams. On enable it writes default config entries, then builds the static scoreboard `sb` and
 * gives each team a prefix from Tablist.1 to Tablist.14. On join, `setPrefix` puts the player on
 * the first team whose tablist.N permission they hold, with team 14 as the fallback, and prefixes
 * their display name. The tablist command with one argument rereads the config and reapplies the
 * team prefixes. `sb` must exist before `setPrefix` runs, so `onEnable` has to come first.
 */
package de.norvevex.tab;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Acts as the plugin, the join listener and the command handler at once, so `onEnable` registers
 * this same object for events.
 */
public class Main extends JavaPlugin implements Listener, CommandExecutor{
    /**
     * Static so that the static `setPrefix` can reach it. It is rebuilt on each enable and handed
     * to every online player whenever someone is assigned.
     */
    public static Scoreboard sb;
	public void onEnable(){
			// Must run before the Tablist.N reads below, so that the defaults exist and each key
			// resolves to a string.
			loadConfig();
			/*
			 * Erstelle die Events
			 */
			Bukkit.getPluginManager().registerEvents(this, this);
			System.out.println("[" + getServer().getName() +"-Tablist] Enabling Tablist...");
			Bukkit.getConsoleSender().sendMessage(getPrefix() + "§8§l-------------------------------");
			Bukkit.getConsoleSender().sendMessage(getPrefix() + " ");
			Bukkit.getConsoleSender().sendMessage(getPrefix() + "§6Die Tablist wurde aktiviert.");
			Bukkit.getConsoleSender().sendMessage(getPrefix() + " ");
			Bukkit.getConsoleSender().sendMessage(getPrefix() + "§8§l-------------------------------");
			
			// Every & becomes §, so a literal ampersand in a config value also turns into a
			// colour-code marker.
			String eins = getConfig().getString("Tablist.1").replaceAll("&", "§");
			String zwei = getConfig().getString("Tablist.2").replaceAll("&", "§");
			String drei = getConfig().getString("Tablist.3").replaceAll("&", "§");
			String vier = getConfig().getString("Tablist.4").replaceAll("&", "§");
			String fuenf = getConfig().getString("Tablist.5").replaceAll("&", "§");
			String sechs = getConfig().getString("Tablist.6").replaceAll("&", "§");
			String sieben = getConfig().getString("Tablist.7").replaceAll("&", "§");
			String acht = getConfig().getString("Tablist.8").replaceAll("&", "§");
			String neun = getConfig().getString("Tablist.9").replaceAll("&", "§");
			String zehn = getConfig().getString("Tablist.10").replaceAll("&", "§");
			String elf = getConfig().getString("Tablist.11").replaceAll("&", "§");
			String zwoelf = getConfig().getString("Tablist.12").replaceAll("&", "§");
			String dreizehn = getConfig().getString("Tablist.13").replaceAll("&", "§");
			String vierzehn = getConfig().getString("Tablist.14").replaceAll("&", "§");
			// The zero-padded number keeps the team names in rank order as plain strings. For
			// example, 00002b sorts before 00010j, which would not hold for 2b and 10j.
			sb = Bukkit.getScoreboardManager().getNewScoreboard();
			sb.registerNewTeam("00001a");
			sb.registerNewTeam("00002b");
			sb.registerNewTeam("00003c");
			sb.registerNewTeam("00004d");
			sb.registerNewTeam("00005e");
			sb.registerNewTeam("00006f");
			sb.registerNewTeam("00007g");
			sb.registerNewTeam("00008h");
			sb.registerNewTeam("00009i");
			sb.registerNewTeam("00010j");
			sb.registerNewTeam("00011k");
			sb.registerNewTeam("00012l");
			sb.registerNewTeam("00013m");
			sb.registerNewTeam("00014n");
			// Each team N gets the converted value of Tablist.N. `setTeamPrefixes` repeats this
			// mapping later without re-registering the teams.
			sb.getTeam("00001a").setPrefix(eins);
			sb.getTeam("00002b").setPrefix(zwei);
			sb.getTeam("00003c").setPrefix(drei);
			sb.getTeam("00004d").setPrefix(vier);
			sb.getTeam("00005e").setPrefix(fuenf);
			sb.getTeam("00006f").setPrefix(sechs);
			sb.getTeam("00007g").setPrefix(sieben);
			sb.getTeam("00008h").setPrefix(acht);
			sb.getTeam("00009i").setPrefix(neun);
			sb.getTeam("00010j").setPrefix(zehn);
			sb.getTeam("00011k").setPrefix(elf);
			sb.getTeam("00012l").setPrefix(zwoelf);
			sb.getTeam("00013m").setPrefix(dreizehn);
			sb.getTeam("00014n").setPrefix(vierzehn);
	}
	/*
	 * Das Plugin wird runtergefahren 
	 */
	public void onDisable(){
		System.out.println("[" + getServer().getName() +"-Tablist] Disabeling Tablist...");
		Bukkit.getConsoleSender().sendMessage(getPrefix() + "§8§l-------------------------------");
		Bukkit.getConsoleSender().sendMessage(getPrefix() + " ");
		Bukkit.getConsoleSender().sendMessage(getPrefix() + "§6Die Tablist wurde deaktiviert.");
		Bukkit.getConsoleSender().sendMessage(getPrefix() + " ");
		Bukkit.getConsoleSender().sendMessage(getPrefix() + "§8§l-------------------------------");
	}
	
	/**
	 * Reads the config on every call, so after a reload the new Tablist.Prefix value takes effect
	 * at once.
	 */
	public String getPrefix(){
		return getConfig().getString("Tablist.Prefix").replaceAll("&", "§");
	}
	
	private void loadConfig(){
		FileConfiguration config = getConfig();
		
		config.options().header("ACHTUNG! DER PREFIX + COLORECODES + NAME DARF NICHT MEHR ALS 16 ZEICHEN HABEN! \n SONST WERDEN ALLE DAUERHAFT GEKICKT \n LEERZEICHEN ZAEHLEN AUCH DAZU");
		config.addDefault("Tablist.Prefix", "&7[&aTablist&7] ");
		config.addDefault("Tablist.Reload", "%pr% &aDie Tablist wurde reloaded.");
		config.addDefault("Tablist.Keine_Rechte", "%pr% &cDas darfst du nicht!");
		config.addDefault("Tablist.Command", "%pr% &aHallo!");
		
		config.addDefault("Tablist.1", "&7[&4Admin&7] &4");
		config.addDefault("Tablist.2", "&7[&bDev&7] &b");
		config.addDefault("Tablist.3", "&7[&cSrMod&7] &c");
		config.addDefault("Tablist.4", "&7[&cMod&7] &c");
		config.addDefault("Tablist.5", "&7[&1Sup&7] &1");
		config.addDefault("Tablist.6", "&7[&9Sup&7] &9");
		config.addDefault("Tablist.7", "&7[&3Build&7] &3");
		config.addDefault("Tablist.8", "&7[&eBuild&7] &e");
		config.addDefault("Tablist.9", "&7[&5YT&7] &5");
		config.addDefault("Tablist.10", "&7[&6Prmi+&7] &6");
		config.addDefault("Tablist.11", "&7[&6Premi&7] &6");
		config.addDefault("Tablist.12", "&7[&6Gold&7] &6");
		config.addDefault("Tablist.13", "&6");
		config.addDefault("Tablist.14", "&7");
		
		
		
		// Puts the defaults into the file contents so that `saveConfig` writes any missing keys.
		// The reload then reads the saved file back.
		config.options().copyDefaults(true);
		saveConfig();
		reloadConfig();
	}
	
	private void setTeamPrefixes(){
		// Builds the same team names as `onEnable`. For example, with i = 10, %05d gives 00010 and
		// 'a' + 9 is 'j', giving 00010j. Only prefixes change here; team membership and display
		// names already set stay as they are.
		for(int i = 1; i <= 14; i++) sb.getTeam(String.format("%05d%c", i, 'a' + i - 1)).setPrefix(getConfig().getString("Tablist." + i).replaceAll("&", "§"));
	}
	/*
	 * Setze den Prefix
	 */
		@EventHandler
		public void onPlayerJoinSetPrefixEvent(PlayerJoinEvent e){
			// Join is the only event that triggers assignment, so permission changes apply at a
			// player's next join.
			Player p = e.getPlayer();
			setPrefix(p);
		}
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
			// `true` is returned in every case, so Bukkit never shows a usage message for this
			// command.
			if(cmd.getName().equalsIgnoreCase("tablist")){
				if(sender instanceof Player){
					Player p = (Player)sender;
					if(p.hasPermission("tablist.cmd")){
						// Any single argument triggers a reload, whatever its text. Zero arguments
						// or two or more show the Tablist.Command message instead.
						if(args.length == 1){
							reloadConfig();
							setTeamPrefixes();
							// %pr% is replaced after the & conversion. This works because
							// `getPrefix` already returns converted text.
							p.sendMessage(getConfig().getString("Tablist.Reload").replaceAll("&", "§").replace("%pr%", getPrefix()));
						}else{
						String use = getConfig().getString("Tablist.Command");
						use = use.replace("%pr%", getPrefix());
						use = use.replaceAll("&", "§");
						p.sendMessage(use);
						}
					}else{
						p.sendMessage(getConfig().getString("Tablist.Keine_Rechte").replaceAll("&", "§").replace("%pr%", getPrefix()));
					}
				}else{
					// Senders that are not players, such as the console, skip the tablist.cmd
					// permission check.
					if(args.length == 1){
						reloadConfig();
						setTeamPrefixes();
						sender.sendMessage(getConfig().getString("Tablist.Reload").replaceAll("&", "§").replace("%pr%", getPrefix()));
					}else{
					String use = getConfig().getString("Tablist.Command");
					use = use.replace("%pr%", getPrefix());
					use = use.replaceAll("&", "§");
					sender.sendMessage(use);
				}				}
			}
			return true;
		}
		/**
		 * Checks the permissions from tablist.1 upward and stops at the first match. For example,
		 * a player with tablist.3 and tablist.7 lands in 00003c, and a player with none lands in
		 * 00014n.
		 */
		public static void setPrefix(Player p){		
			String team = "";
			if(p.hasPermission("tablist.1")){
				team = "00001a";
			}else{
				if(p.hasPermission("tablist.2")){
					team = "00002b";
				}else{
					if(p.hasPermission("tablist.3")){
						team = "00003c";
					}else{
						if(p.hasPermission("tablist.4")){
							team = "00004d";
						}else{
							if(p.hasPermission("tablist.5")){
								team = "00005e";
							}else{
								if(p.hasPermission("tablist.6")){
									team = "00006f";
								}else{
									if(p.hasPermission("tablist.7")){
										team = "00007g";
									}else{
										if(p.hasPermission("tablist.8")){
											team = "00008h";
										}else{
											if(p.hasPermission("tablist.9")){
												team = "00009i";
											}else{
												if(p.hasPermission("tablist.10")){
													team = "00010j";
												}else{
													if(p.hasPermission("tablist.11")){
														team = "00011k";
													}else{
														if(p.hasPermission("tablist.12")){
															team = "00012l";
														}else{
															if(p.hasPermission("tablist.13")){
																team = "00013m";
															}else{
																team = "00014n";
															}
														}
													}
												}

											}
										}
									}
								}
							}
						}
					}
				}
			}
			// The player is only added to a team here; this plug-in never removes anyone from
			// one.
			sb.getTeam(team).addPlayer(p);
			// The team prefix is put in front of the current display name, so chat and other uses
			// of the display name show the rank too.
			p.setDisplayName(sb.getTeam(team).getPrefix() + p.getDisplayName());
			// All players share the single `sb` object, so everyone, including the newcomer, sees
			// every team's prefix.
			for(Player all : Bukkit.getOnlinePlayers()){
				all.setScoreboard(sb);
			}
		}
		
}
