// Stand-in for a Bukkit server: loads the plug-ins, reads console lines, prints messages and the tab list.
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class StubServer implements Server, PluginManager, ScoreboardManager, ConsoleCommandSender {
	private final File root;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, StubPlayer> players = new LinkedHashMap<>();

	public StubServer(File root) {
		this.root = root;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) server.load(jar);
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) server.line(line);
		server.disable();
	}

	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) { yml = new Yaml().load(in); }
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(root, "plugins/" + yml.get("name")));
		Object declared = yml.get("commands");
		// Aliases in plugin.yml are not registered; Bukkit also maps each alias to the command.
		if (declared != null) for (Object name : ((Map<?, ?>) declared).keySet()) commands.put(name.toString().toLowerCase(), plugin);
		plugins.add(plugin);
	}

	public void enable() { for (Plugin p : plugins) p.onEnable(); }
	public void disable() { for (Plugin p : plugins) p.onDisable(); }

	public void line(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("join")) {
			StubPlayer player = new StubPlayer(w[1], Arrays.asList(w).subList(2, w.length));
			players.put(w[1], player);
			// Only public @EventHandler methods are found here; Bukkit also calls non-public ones
			// declared on the listener class.
			for (Listener l : listeners) for (Method m : l.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0] == PlayerJoinEvent.class) m.invoke(l, new PlayerJoinEvent(player));
		} else if (w[0].equals("as")) command(players.get(w[1]), Arrays.copyOfRange(w, 2, w.length));
		else if (w[0].equals("list")) for (StubPlayer p : players.values()) System.out.println(p.tab() + " | " + p.display);
		else command(this, w);
	}

	/**
	 * When a command returns false this sends /label, ignoring any usage text in plugin.yml, which
	 * Bukkit would send instead.
	 */
	private void command(CommandSender sender, String[] w) {
		String name = w[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) System.out.println("Unknown command: " + w[0]);
		else if (!plugin.onCommand(sender, new Command(name) {}, w[0], Arrays.copyOfRange(w, 1, w.length))) sender.sendMessage("/" + w[0]);
	}

	public String getName() { return "Stub"; }
	public PluginManager getPluginManager() { return this; }
	public ConsoleCommandSender getConsoleSender() { return this; }
	public ScoreboardManager getScoreboardManager() { return this; }
	public Collection<? extends Player> getOnlinePlayers() { return players.values(); }
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
	public Scoreboard getNewScoreboard() { return new Board(); }
	public void sendMessage(String message) { System.out.println(message); }
	public boolean hasPermission(String name) { return true; }

	static class Board implements Scoreboard {
		final Map<String, Team> teams = new HashMap<>();
		final Map<OfflinePlayer, Team> teamOf = new HashMap<>();
		/**
		 * Reusing a name replaces the earlier team here; Bukkit's registerNewTeam throws
		 * IllegalArgumentException.
		 */
		public Team registerNewTeam(String name) {
			Team team = new Team() {
				String prefix = "";
				public void setPrefix(String value) { prefix = value; }
				public String getPrefix() { return prefix; }
				public void addPlayer(OfflinePlayer player) { teamOf.put(player, this); }
			};
			teams.put(name, team);
			return team;
		}
		public Team getTeam(String name) { return teams.get(name); }
	}

	static class StubPlayer implements Player {
		final String name;
		final List<String> permissions;
		String display;
		Board board;
		StubPlayer(String name, List<String> permissions) {
			this.name = display = name;
			this.permissions = permissions;
		}
		public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
		public boolean hasPermission(String permission) { return permissions.contains(permission); }
		public String getDisplayName() { return display; }
		public void setDisplayName(String value) { display = value; }
		public void setScoreboard(Scoreboard scoreboard) { board = (Board) scoreboard; }
		String tab() {
			Team team = board == null ? null : board.teamOf.get(this);
			return (team == null ? "" : team.getPrefix()) + name;
		}
	}
}
