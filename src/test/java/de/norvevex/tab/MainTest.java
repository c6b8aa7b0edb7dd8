/*
 * Boots the plug-in built into target/classes on a StubServer in a fresh temporary folder,
 * captures System.out as UTF-8, and checks banners, the written config.yml, player prefixes,
 * command permissions and reloading.
 */
package de.norvevex.tab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;
import stub.StubServer;

class MainTest {
	@TempDir File dir;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Saved at construction, before enable swaps System.out, so restore puts the real console
	 * back.
	 */
	final PrintStream console = System.out;
	StubServer server;

	@BeforeEach void enable() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new StubServer(dir);
		// A class folder serves as the jar URL, so the plug-in must be built and hold plugin.yml.
		server.load(new File("target/classes"));
		server.enable();
	}

	@AfterEach void restore() { System.setOut(console); }

	String run(String... lines) throws Exception {
		// Drops earlier output, such as the enable banner.
		out.reset();
		for (String line : lines) server.line(line);
		return out.toString("UTF-8");
	}

	@Test void enableWritesDefaultsAndBanner() throws Exception {
		assertTrue(out.toString("UTF-8").contains("Enabling Tablist...\n§7[§aTablist§7] §8§l---"));
		String text = new String(Files.readAllBytes(new File(dir, "plugins/Tablist/config.yml").toPath()), "UTF-8");
		// save prefixes each header line with "# ", so a header line that starts with a space
		// gives "#  SONST".
		assertTrue(text.startsWith("# ACHTUNG! DER PREFIX + COLORECODES + NAME DARF NICHT MEHR ALS 16 ZEICHEN HABEN! \n#  SONST"));
		Map<?, ?> tab = (Map<?, ?>) ((Map<?, ?>) new Yaml().load(text)).get("Tablist");
		assertEquals(18, tab.size());
		assertEquals("&7", tab.get("14"));
	}

	@Test void joinPicksFirstPermissionsTeam() throws Exception {
		assertEquals("§7[§bDev§7] §ba | §7[§bDev§7] §ba\n§7b | §7b\n§6c | §6c\n",
				run("join a tablist.5 tablist.2", "join b", "join c tablist.13", "list"));
	}

	@Test void commandNeedsPermissionFromPlayersOnly() throws Exception {
		assertEquals("[to a] §7[§aTablist§7]  §cDas darfst du nicht!\n[to b] §7[§aTablist§7]  §aHallo!\n§7[§aTablist§7]  §aHallo!\n",
				run("join a tablist.1", "join b tablist.cmd", "as a tablist", "as b tablist x y", "tablist"));
	}

	@Test void reloadReadsOwnersEdits() throws Exception {
		Path config = dir.toPath().resolve("plugins/Tablist/config.yml");
		// String.replace is literal, so the prefix holds a real $1, which the output must then
		// show unchanged.
		String edited = new String(Files.readAllBytes(config), "UTF-8").replace("[&aTablist", "[&aTab$1").replace("Hallo!", "Neu").replace("Admin", "Boss");
		Files.write(config, edited.getBytes("UTF-8"));
		// The tab prefix already shows Boss, while the display name still shows Admin from before
		// the reload.
		assertEquals("[to a] §7[§aTab$1§7]  §aDie Tablist wurde reloaded.\n§7[§aTab$1§7]  §aNeu\n§7[§4Boss§7] §4a | §7[§4Admin§7] §4a\n",
				run("join a tablist.cmd tablist.1", "as a tablist reload", "tablist", "list"));
		// Reloading must leave the owner's edited file exactly as written.
		assertEquals(edited, new String(Files.readAllBytes(config), "UTF-8"));
	}

	@Test void disablePrintsBanner() throws Exception {
		out.reset();
		server.disable();
		assertTrue(out.toString("UTF-8").contains("Disabeling Tablist...\n§7[§aTablist§7] §8§l---"));
	}
}
