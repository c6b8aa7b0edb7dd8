// Stand-in for Bukkit's FileConfiguration: dotted paths, kept as nested YAML in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
	public FileConfigurationOptions options() { return options; }
	public void addDefault(String path, Object value) { defaults.put(path, value); }
	public String getString(String path) {
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}
	public void load(File file) {
		// A missing file just leaves the values empty; Bukkit's load(File) throws
		// FileNotFoundException instead.
		if (file.exists()) try (Reader in = Files.newBufferedReader(file.toPath())) {
			flatten("", new Yaml().load(in));
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
	private void flatten(String prefix, Object node) {
		if (!(node instanceof Map)) {
			if (node != null) values.put(prefix, node);
			return;
		}
		for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) flatten(prefix.isEmpty() ? "" + e.getKey() : prefix + "." + e.getKey(), e.getValue());
	}
	@SuppressWarnings("unchecked")
	public void save(File file) {
		Map<String, Object> all = new LinkedHashMap<>(), root = new LinkedHashMap<>();
		if (options.copyDefaults) all.putAll(defaults);
		all.putAll(values);
		for (Map.Entry<String, Object> e : all.entrySet()) {
			String[] keys = e.getKey().split("\\.");
			Map<String, Object> node = root;
			for (int i = 0; i < keys.length - 1; i++) node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
			node.put(keys[keys.length - 1], e.getValue());
		}
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			if (options.header != null) for (String line : options.header.split("\n")) out.write("# " + line + "\n");
			new Yaml(dump).dump(root, out);
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
}
