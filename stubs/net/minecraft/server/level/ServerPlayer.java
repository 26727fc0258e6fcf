// Stand-in for Minecraft's player: prints what it is shown.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class ServerPlayer {
	
	private final ServerLevel level;
	private final BlockPos position;
	private boolean shiftKeyDown;
	
	public ServerPlayer(final ServerLevel level, final BlockPos position) {
		this.level = level;
		this.position = position;
	}
	
	public ServerLevel level() {
		return level;
	}
	
	public BlockPos blockPosition() {
		return position;
	}
	
	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}
	
	public void setShiftKeyDown(final boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}
	
	/**
	 * Prints to standard output, whereas Minecraft's ServerPlayer sends the message to the
	 * player's client.
	 */
	public void displayClientMessage(final Component message, final boolean actionBar) {
		System.out.println((actionBar ? "[action bar] " : "[chat] ") + message);
	}
	
	public void sendSystemMessage(final Component message) {
		displayClientMessage(message, false);
	}
	
}
