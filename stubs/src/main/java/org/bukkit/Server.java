package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of a Bukkit server and its console, not a real one; it also serves as plug-in manager,
 * messenger and scheduler. Started in a folder, it loads the jars in plugins/ and each jar or
 * classes folder named as an argument, and reads console lines until "stop" or end of input.
 */
public class Server {
	final World world = new World("world");
	final List<Player> players = new ArrayList<>();
	final List<JavaPlugin> plugins = new ArrayList<>();
	final CommandSender console = System.out::println;
	private final List<Handler> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final Map<Plugin, Set<String>> channels = new HashMap<>();
	private long tick;

	private record Handler(Plugin plugin, Listener listener, Method method) {
	}

	private record Task(Plugin plugin, Runnable run, long first, long period) {
	}

	Server() {
		Bukkit.server = this;
	}

	/** Reads plugin.yml from a jar or classes folder and makes the main class in a class loader that loads the plug-in's own classes itself. */
	void load(File file) {
		try {
			URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader()) {
				@Override
				protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					synchronized (getClassLoadingLock(name)) {
						Class<?> loaded = findLoadedClass(name);
						try {
							return loaded != null ? loaded : findClass(name);
						} catch (ClassNotFoundException notOwn) {
							return super.loadClass(name, resolve);
						}
					}
				}
			};
			Map<String, Object> description;
			try (InputStream in = loader.findResource("plugin.yml").openStream()) {
				description = new Yaml().load(in);
			}
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
			plugin.description = description;
			plugin.file = file;
			plugins.add(plugin);
		} catch (IOException | ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("Cannot load " + file, e);
		}
	}

	void enable(JavaPlugin plugin) {
		System.out.println("Enabling " + plugin.description.get("name"));
		plugin.onEnable();
	}

	void disable(JavaPlugin plugin) {
		System.out.println("Disabling " + plugin.description.get("name"));
		plugin.onDisable();
		handlers.removeIf(handler -> handler.plugin() == plugin);
		tasks.removeIf(task -> task.plugin() == plugin);
		channels.remove(plugin);
	}

	/** "rl": every plug-in is disabled and loaded afresh from its file, so its static fields start over, then enabled. */
	void reload() {
		List<JavaPlugin> old = new ArrayList<>(plugins);
		old.forEach(this::disable);
		plugins.clear();
		old.forEach(plugin -> load(plugin.file));
		new ArrayList<>(plugins).forEach(this::enable);
		System.out.println("Reload complete.");
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are registered, and they are called in reflection order. Bukkit also
		// registers non-public @EventHandler methods and orders calls by priority; this stub
		// ignores priority along with ignoreCancelled.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}

	/** Hands the event to a copy of the handler list, as "rl" may run inside a handler. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method().invoke(handler.listener(), event);
				} catch (InvocationTargetException e) {
					System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.method());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** The first run is "delay" ticks from now, at least on the next tick, then every "period" ticks. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable run, long delay, long period) {
		tasks.add(new Task(plugin, run, tick + Math.max(delay, 1), Math.max(period, 1)));
		// The id is the list size, so ids can repeat once tasks are removed. Bukkit gives each
		// task its own id.
		return tasks.size();
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable run, long delay) {
		return scheduleSyncRepeatingTask(plugin, run, delay, Long.MAX_VALUE);
	}

	/**
	 * Time moves only on the console's tick command, whereas a Bukkit server ticks on its own
	 * clock.
	 */
	void tick(int count) {
		for (int i = 0; i < count; i++) {
			tick++;
			for (Task task : new ArrayList<>(tasks)) {
				if (tick >= task.first() && (tick - task.first()) % task.period() == 0) {
					task.run().run();
				}
			}
		}
	}

	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		channels.computeIfAbsent(plugin, key -> new HashSet<>()).add(channel);
	}

	/** Prints "NAME -> CHANNEL:" and the strings that the message holds, as written with writeUTF. */
	public void pluginMessage(Player player, Plugin plugin, String channel, byte[] message) {
		if (!channels.getOrDefault(plugin, Set.of()).contains(channel)) {
			throw new IllegalArgumentException("Channel " + channel + " is not registered");
		}
		StringBuilder text = new StringBuilder(player.getName() + " -> " + channel + ":");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				text.append(' ').append(in.readUTF());
			}
		} catch (IOException e) {
			text.append(" (rest not readable)");
		}
		System.out.println(text);
	}

	public void kick(Player player, String reason) {
		System.out.println(player.getName() + " was kicked: " + reason);
		// No PlayerKickEvent is fired before the quit, unlike on a Bukkit server.
		quit(player);
	}

	/** The listeners hear of the quit while the player is still online. */
	void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		callEvent(event);
		players.remove(player);
		print(event.getQuitMessage());
	}

	/** The server's own commands "rl" and "weather clear|thunder", then the commands in the plug-ins' plugin.yml. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("rl")) {
			reload();
			return true;
		}
		if (words[0].equals("weather") && words.length == 2) {
			world.setThundering(words[1].equals("thunder"));
			System.out.println("Weather: " + (world.isThundering() ? "thunder" : "clear"));
			return true;
		}
		for (JavaPlugin plugin : new ArrayList<>(plugins)) {
			// Only the exact command name matches here. There are no aliases, no lower-casing and
			// no plugin.yml permission check, all of which Bukkit's command map applies.
			if (((Map<?, ?>) plugin.description.getOrDefault("commands", Map.of())).containsKey(words[0])) {
				return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		sender.sendMessage("Unknown command");
		return false;
	}

	public static void main(String[] args) throws IOException {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server();
		List<File> files = new ArrayList<>();
		for (String arg : args) {
			files.add(new File(arg));
		}
		File[] found = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		files.addAll(Arrays.asList(found == null ? new File[0] : found));
		files.forEach(server::load);
		new ArrayList<>(server.plugins).forEach(server::enable);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.isBlank()) {
					server.run(line.trim());
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		new ArrayList<>(server.plugins).forEach(server::disable);
	}

	private static void print(String message) {
		if (message != null) {
			System.out.println(message);
		}
	}

	private void run(String line) {
		String[] a = line.split(" +");
		switch (a[0]) {
			case "join" -> {
				Player player = new Player(a[1], List.of(a).subList(2, a.length), new Location(world, 0, 64, 0));
				players.add(player);
				PlayerJoinEvent event = new PlayerJoinEvent(player, a[1] + " joined the game");
				callEvent(event);
				print(event.getJoinMessage());
			}
			case "quit" -> quit(player(a[1]));
			case "as" -> dispatchCommand(player(a[1]), line.split(" +", 3)[2]);
			case "setblock" -> {
				Block block = block(a, 1);
				block.setType(Material.valueOf(a[4]));
				block.setData(a.length > 5 ? Byte.parseByte(a[5]) : 0);
			}
			case "block" -> {
				Block block = block(a, 1);
				System.out.println(block.getType() + " " + block.getData());
			}
			case "break" -> {
				Block block = block(a, 2);
				if (call(new BlockBreakEvent(block, player(a[1])))) {
					block.setType(Material.AIR);
				}
			}
			case "place" -> {
				Block block = block(a, 2);
				Material type = Material.valueOf(a[5]);
				player(a[1]);
				if (call(new BlockPlaceEvent())) {
					block.setType(type);
				}
			}
			case "explode" -> explode(block(a, 1), Integer.parseInt(a[4]));
			case "damage" -> damage(player(a[1]), EntityDamageEvent.DamageCause.valueOf(a[2]), Double.parseDouble(a[3]));
			case "move" -> {
				Player player = player(a[1]);
				if (call(new PlayerMoveEvent())) {
					player.teleport(new Location(player.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
				}
			}
			case "hunger" -> {
				Player player = player(a[1]);
				if (call(new FoodLevelChangeEvent())) {
					player.setFoodLevel(player.getFoodLevel() - 1);
				}
			}
			case "drop" -> {
				Player player = player(a[1]);
				if (call(new PlayerDropItemEvent())) {
					player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
				}
			}
			case "click" -> {
				Player player = player(a[1]);
				if (call(new InventoryClickEvent())) {
					player.getInventory().setItem(Integer.parseInt(a[2]), null);
				}
			}
			case "use" -> {
				Player player = player(a[1]);
				player.getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
				call(new PlayerInteractEvent(player));
			}
			case "info" -> {
				Player player = player(a[1]);
				System.out.println(player);
				ItemStack[] slots = player.getInventory().getContents();
				for (int i = 0; i < slots.length; i++) {
					if (slots[i] != null) {
						System.out.println("  slot " + i + ": " + slots[i]);
					}
				}
			}
			case "tick" -> tick(Integer.parseInt(a[1]));
			default -> dispatchCommand(console, line);
		}
	}

	private Player player(String name) {
		for (Player player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("No player " + name + " is online");
	}

	private Block block(String[] a, int at) {
		return world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
	}

	/** Hands an event of a verb to the listeners, prints whether it was cancelled and returns true when it was not. */
	private boolean call(Event event) {
		callEvent(event);
		System.out.println(event.getClass().getSimpleName() + ": " + (event.isCancelled() ? "cancelled" : "passed"));
		return !event.isCancelled();
	}

	/** Every non-air block within the radius on each axis. */
	private void explode(Block center, int radius) {
		List<Block> blocks = new ArrayList<>();
		for (Block block : world.blocks.values()) {
			if (block.getType() != Material.AIR && Math.abs(block.getX() - center.getX()) <= radius
					&& Math.abs(block.getY() - center.getY()) <= radius && Math.abs(block.getZ() - center.getZ()) <= radius) {
				blocks.add(block);
			}
		}
		EntityExplodeEvent event = new EntityExplodeEvent(blocks);
		if (call(event)) {
			event.blockList().forEach(block -> block.setType(Material.AIR));
		}
	}

	/** At health 0 the inventory moves into the drops and the player dies. */
	private void damage(Player player, EntityDamageEvent.DamageCause cause, double amount) {
		if (!call(new EntityDamageEvent(player, cause))) {
			return;
		}
		player.setHealth(Math.max(0, player.getHealth() - amount));
		if (player.getHealth() == 0) {
			List<ItemStack> drops = new ArrayList<>();
			for (ItemStack item : player.getInventory().getContents()) {
				if (item != null) {
					drops.add(item);
				}
			}
			player.getInventory().clear();
			PlayerDeathEvent event = new PlayerDeathEvent(player, drops, player.getName() + " died");
			callEvent(event);
			print(event.getDeathMessage());
			if (!drops.isEmpty()) {
				System.out.println(player.getName() + " dropped " + drops);
			}
		}
	}
}
