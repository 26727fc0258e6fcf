// Stand-in for Minecraft's sound registry.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
	
	public static final Holder<SoundEvent> NOTE_BLOCK_PLING = new Holder<>(new SoundEvent("block.note_block.pling"));
	
}
