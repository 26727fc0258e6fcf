// Stand-in for Minecraft's chat text.
package net.minecraft.network.chat;

public record MutableComponent(String text) implements Component {
	
	@Override
	public String toString() {
		return text;
	}
	
}
