// Stand-in for Minecraft's world: prints each sound that it plays.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class ServerLevel {
	
	public void playSound(final ServerPlayer except, final BlockPos position, final SoundEvent sound, final SoundSource source, final float volume, final float pitch) {
		System.out.println("[sound] " + sound.location() + " " + source + " at " + position);
	}
	
}
