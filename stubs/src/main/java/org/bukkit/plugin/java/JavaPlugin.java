package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/** Stand-in of the Bukkit API: the base of a plug-in's main class. The server fills in its plugin.yml and the jar or folder it came from. */
public abstract class JavaPlugin implements Plugin {
	public Map<String, Object> description;
	public File file;
	private FileConfiguration config;

	/** plugins/NAME, NAME from plugin.yml. */
	public File getDataFolder() {
		return new File("plugins", (String) description.get("name"));
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			System.out.println("Cannot save config.yml: " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
