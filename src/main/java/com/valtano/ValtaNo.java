/*
 * Decides on the server whether a hit on a durable item stack should be cancelled to keep it from
 * breaking, and warns the player when it is. shouldBlock reads the shared per-stack warning count
 * and the loaded Config, while warn raises that count, so once warningsBeforeBreak warnings have
 * been given, shouldBlock lets the damage through. init must run first to load the properties
 * file, and until then the built-in defaults apply. The count map and config are static and shared
 * by all players.
 */
package com.valtano;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

public final class ValtaNo {
	
	public static final String MOD_ID = "valtano";
	private static final String WARNING = "Break Guard stopped your tool from breaking!";
	/**
	 * Weakly keyed by the stack, whose equality is identity, so two equal-looking stacks keep
	 * separate counts. An entry is removed once its stack falls back out of the protected range,
	 * or once the stack is broken or discarded and collected.
	 */
	private static final Map<ItemStack, Integer> warningCounts = new WeakHashMap<>();
	/**
	 * Replaced whole by init, so readers see the defaults until then.
	 */
	private static Config config = new Config();
	
	private ValtaNo() {
	}
	
	public static void init(final Path configDir) {
		config = Config.load(configDir.resolve("valtano.properties"));
	}
	
	public static boolean shouldBlock(final ItemStack stack, final ServerPlayer player, final int incomingDamage) {
		if(!config.enabled)
			return false;
		
		// Empty, undamageable or zero-damage cases are never protected, and they leave any stored
		// count untouched.
		if(player == null || incomingDamage <= 0 || stack.isEmpty() || !stack.isDamageableItem())
			return false;
		
		// Holding sneak lets the item break without touching the warning count.
		if(config.allowSneakOverride && player.isShiftKeyDown())
			return false;
		
		if(!config.protectAllDurabilityItems)
			return false;
		
		// Example with max 100, damage value 98 and minimumDurability 1: remaining is 2, so an
		// incoming 1 leaves 1, which is not below 1, and is not blocked, while an incoming 2
		// leaves 0 and is blocked.
		final int remaining = stack.getMaxDamage() - stack.getDamageValue();
		
		boolean protectedNow = remaining <= config.minimumDurability
		|| remaining - incomingDamage < config.minimumDurability;
		
		if(!protectedNow) {
			synchronized(warningCounts) {
				// Dropping the entry means a stack repaired out of the range gets a fresh set of
				// warnings next time.
				warningCounts.remove(stack);
			}
			return false;
		}
		
		synchronized(warningCounts) {
			final int warnings = warningCounts.getOrDefault(stack, 0);
			// With the default 5, counts 0 to 4 block, and the count only rises in warn, so a hit
			// after five warnings goes through; a value of 0 never blocks.
			return warnings < config.warningsBeforeBreak;
		}
	}
	
	public static void warn(final ItemStack stack, final ServerPlayer player) {
		if(player == null)
			return;
		
		final int warningNumber;
		synchronized(warningCounts) {
			// Counting starts at 1, so the first message reads 1/N.
			warningNumber = warningCounts.getOrDefault(stack, 0) + 1;
			warningCounts.put(stack, warningNumber);
		}
		
		if(config.showWarningMessage)
			sendWarningMessage(player, warningNumber);
		
		if(config.playWarningSound) {
			player.level().playSound(null,
			player.blockPosition(),
			SoundEvents.NOTE_BLOCK_PLING.value(),
			SoundSource.PLAYERS,
			0.45f,
			1.8f);
		}
	}
	
	private static void sendWarningMessage(final ServerPlayer player, final int warningNumber) {
		final MutableComponent component = Component.literal(
		WARNING + " Warning " + warningNumber + "/" + config.warningsBeforeBreak + "."
		);
		
		// Method names differ between versions, so look them up at runtime and fall back to a plain system message
		try {
			// Any reflective failure, including an exception thrown by the invoked method, falls
			// through to the next attempt.
			final Method displayClientMessage = player.getClass().getMethod("displayClientMessage", Component.class, boolean.class);
			displayClientMessage.invoke(player, component, true);
			return;
		} catch(final ReflectiveOperationException ignored) {
		}
		
		try {
			final Method sendSystemMessage = player.getClass().getMethod("sendSystemMessage", Component.class, boolean.class);
			sendSystemMessage.invoke(player, component, true);
			return;
		} catch(final ReflectiveOperationException ignored) {
		}
		
		player.sendSystemMessage(component);
	}
	
	private static final class Config {
		boolean enabled = true;
		int minimumDurability = 1;
		boolean showWarningMessage = true;
		boolean playWarningSound = true;
		boolean protectAllDurabilityItems = true;
		boolean allowSneakOverride = true;
		int warningsBeforeBreak = 5;
		
		static Config load(final Path path) {
			final Config config = new Config();
			
			// A missing file is created with the defaults, and those defaults are returned.
			if(Files.notExists(path)) {
				config.save(path);
				return config;
			}
			
			final Properties properties = new Properties();
			try(InputStream input = Files.newInputStream(path)) {
				properties.load(input);
				// Boolean.parseBoolean turns any value other than true, ignoring case, into false,
				// so a misspelled flag switches the option off rather than keeping its default.
				config.enabled = readBoolean(properties, "enabled", config.enabled);
				// Negative values clamp to 0, and a non-numeric value keeps the default.
				config.minimumDurability = Math.max(0, readInt(properties, "minimumDurability", config.minimumDurability));
				config.showWarningMessage = readBoolean(properties, "showWarningMessage", config.showWarningMessage);
				config.playWarningSound = readBoolean(properties, "playWarningSound", config.playWarningSound);
				config.protectAllDurabilityItems = readBoolean(properties, "protectAllDurabilityItems", config.protectAllDurabilityItems);
				config.allowSneakOverride = readBoolean(properties, "allowSneakOverride", config.allowSneakOverride);
				config.warningsBeforeBreak = Math.max(0, readInt(properties, "warningsBeforeBreak", config.warningsBeforeBreak));
				// Rewriting the file adds missing keys and stores the normalised values.
				config.save(path);
			} catch(final IOException ignored) {
				// The unreadable file is left as it is; the defaults stay in effect.
			}
			
			return config;
		}
		
		private void save(final Path path) {
			final Properties properties = new Properties();
			properties.setProperty("enabled", Boolean.toString(enabled));
			properties.setProperty("minimumDurability", Integer.toString(minimumDurability));
			properties.setProperty("showWarningMessage", Boolean.toString(showWarningMessage));
			properties.setProperty("playWarningSound", Boolean.toString(playWarningSound));
			properties.setProperty("protectAllDurabilityItems", Boolean.toString(protectAllDurabilityItems));
			properties.setProperty("allowSneakOverride", Boolean.toString(allowSneakOverride));
			properties.setProperty("warningsBeforeBreak", Integer.toString(warningsBeforeBreak));
			
			try {
				// Write failures are swallowed, so an unwritable folder still leaves a working
				// in-memory config.
				Files.createDirectories(path.getParent());
				try(OutputStream output = Files.newOutputStream(path)) {
					properties.store(output, "Break Guard config");
				}
			} catch(final IOException ignored) {
			}
		}
		
		private static boolean readBoolean(final Properties properties, final String key, final boolean fallback) {
			return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(fallback)));
		}
		
		private static int readInt(final Properties properties, final String key, final int fallback) {
			try {
				return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)).trim());
			} catch(final NumberFormatException ignored) {
				return fallback;
			}
		}
	}
	
}
