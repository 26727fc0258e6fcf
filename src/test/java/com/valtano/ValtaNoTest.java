/*
 * Tests ValtaNo against the stubbed game and loader classes. Each test writes
 * config/valtano.properties, starts the mod through a loader entry point so it loads that file,
 * then calls shouldBlock and warn directly. All tests share the one file, so each begins by
 * rewriting or deleting it. saved() reads the file back to check what the start wrote, and stub
 * output on System.out is captured to check warnings.
 */
package com.valtano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.valtano.fabric.ValtaNoFabric;
import com.valtano.neoforge.ValtaNoNeoForge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

class ValtaNoTest {
	
	/**
	 * This is the same relative config directory that both stubbed loaders return.
	 */
	private static final Path FILE = Path.of("config", "valtano.properties");
	/**
	 * The position (1, 64, 2) shows up in the expected sound lines.
	 */
	private final ServerPlayer player = new ServerPlayer(new ServerLevel(), new BlockPos(1, 64, 2));
	
	/**
	 * Writes the settings file, then starts the mod as NeoForge does.
	 */
	private static void start(final String settings) throws IOException {
		Files.createDirectories(FILE.getParent());
		Files.writeString(FILE, settings);
		// The NeoForge entry point needs no further call, so constructing it is the whole start.
		new ValtaNoNeoForge();
	}
	
	/**
	 * Durability left is maxDamage minus damage, so tool(250, 249) has 1 left.
	 */
	private static ItemStack tool(final int maxDamage, final int damage) {
		final ItemStack stack = new ItemStack(new Item(maxDamage), 1);
		stack.setDamageValue(damage);
		return stack;
	}
	
	private static Properties saved() throws IOException {
		final Properties properties = new Properties();
		try(Reader reader = Files.newBufferedReader(FILE)) {
			properties.load(reader);
		}
		return properties;
	}
	
	@Test
	void fabricStartWritesTheDefaults() throws IOException {
		// With no file, the start writes every default, all seven keys.
		Files.deleteIfExists(FILE);
		new ValtaNoFabric().onInitialize();
		assertEquals(Map.of("enabled", "true", "minimumDurability", "1", "showWarningMessage", "true", "playWarningSound", "true",
		"protectAllDurabilityItems", "true", "allowSneakOverride", "true", "warningsBeforeBreak", "5"), saved());
	}
	
	@Test
	void neoForgeStartTakesTheFileAndARepairRestartsTheCount() throws IOException {
		// With one warning allowed, the first hit at 1 left is blocked, and after one warn the
		// next hit is let through.
		start("warningsBeforeBreak=1");
		final ItemStack stack = tool(250, 249);
		assertTrue(ValtaNo.shouldBlock(stack, player, 1));
		ValtaNo.warn(stack, player);
		assertFalse(ValtaNo.shouldBlock(stack, player, 1));
		// The test expects a repair to damage 100 to reset the count, so returning to 249 blocks
		// again.
		stack.setDamageValue(100);
		assertFalse(ValtaNo.shouldBlock(stack, player, 1));
		stack.setDamageValue(249);
		assertTrue(ValtaNo.shouldBlock(stack, player, 1));
	}
	
	@Test
	void settingsFileClampsFallsBackAndFillsIn() throws IOException {
		// The test expects -3 to be clamped to 0, "many" to fall back to 5, "yes" to be saved as
		// false, and missing keys to be filled in.
		start("minimumDurability=-3\nwarningsBeforeBreak=many\nenabled=yes");
		final Properties saved = saved();
		assertEquals("0", saved.get("minimumDurability"));
		assertEquals("5", saved.get("warningsBeforeBreak"));
		assertEquals("false", saved.get("enabled"));
		assertEquals("true", saved.get("playWarningSound"));
	}
	
	@Test
	void blocksOnlyHitsThatWouldGoBelowTheMinimum() throws IOException {
		start("");
		// With minimum 1, 249+1 leaves 0 and is blocked, 248+1 leaves 1 and passes, and 248+2
		// leaves 0 and is blocked.
		assertTrue(ValtaNo.shouldBlock(tool(250, 249), player, 1));
		assertFalse(ValtaNo.shouldBlock(tool(250, 248), player, 1));
		assertTrue(ValtaNo.shouldBlock(tool(250, 248), player, 2));
	}
	
	@Test
	void neverBlocksWhatItDoesNotGuard() throws IOException {
		start("");
		assertFalse(ValtaNo.shouldBlock(tool(250, 249), null, 1));
		assertFalse(ValtaNo.shouldBlock(tool(250, 249), player, 0));
		assertFalse(ValtaNo.shouldBlock(tool(0, 0), player, 1));
		// The test expects sneaking to lift the guard while allowSneakOverride keeps its default
		// true. Resetting shift keeps it from affecting the later cases.
		player.setShiftKeyDown(true);
		assertFalse(ValtaNo.shouldBlock(tool(250, 249), player, 1));
		player.setShiftKeyDown(false);
		// The file now holds only this key, so the others go back to their defaults.
		start("enabled=false");
		assertFalse(ValtaNo.shouldBlock(tool(250, 249), player, 1));
		start("protectAllDurabilityItems=false");
		assertFalse(ValtaNo.shouldBlock(tool(250, 249), player, 1));
	}
	
	@Test
	void warnsOnTheActionBarWithASoundEachUnlessSilenced() throws IOException {
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The stubs print warnings to System.out, which is restored in finally even if a start
		// fails.
		System.setOut(new PrintStream(printed, true));
		try {
			start("");
			final ItemStack stack = tool(250, 249);
			ValtaNo.warn(stack, player);
			ValtaNo.warn(stack, player);
			// The count carries across restarts for the same stack. The third warn prints only its
			// sound, and the fourth prints only its message, Warning 4/5.
			start("showWarningMessage=false");
			ValtaNo.warn(stack, player);
			start("playWarningSound=false");
			ValtaNo.warn(stack, player);
		} finally {
			System.setOut(out);
		}
		assertEquals("""
		[action bar] Break Guard stopped your tool from breaking! Warning 1/5.
		[sound] block.note_block.pling PLAYERS at BlockPos[x=1, y=64, z=2]
		[action bar] Break Guard stopped your tool from breaking! Warning 2/5.
		[sound] block.note_block.pling PLAYERS at BlockPos[x=1, y=64, z=2]
		[sound] block.note_block.pling PLAYERS at BlockPos[x=1, y=64, z=2]
		[action bar] Break Guard stopped your tool from breaking! Warning 4/5.
		""", printed.toString());
	}
	
}
