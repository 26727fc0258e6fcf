// Stand-in for Minecraft's chat text.
package net.minecraft.network.chat;

public interface Component {
	
	static MutableComponent literal(final String text) {
		return new MutableComponent(text);
	}
	
}
