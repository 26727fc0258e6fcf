// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class ItemStack {
	
	private final Item item;
	private int count;
	private int damage;
	
	public ItemStack(final Item item, final int count) {
		this.item = item;
		this.count = count;
	}
	
	public boolean isEmpty() {
		return count <= 0;
	}
	
	public boolean isDamageableItem() {
		return getMaxDamage() > 0;
	}
	
	public int getMaxDamage() {
		return item.maxDamage();
	}
	
	public int getDamageValue() {
		return damage;
	}
	
	public void setDamageValue(final int damage) {
		this.damage = damage;
	}
	
	/**
	 * Adds the whole amount, ignoring Unbreaking and creative mode, which Minecraft's hurtAndBreak
	 * both respect.
	 */
	public void hurtAndBreak(final int amount, final ServerLevel level, final ServerPlayer player, final Consumer<Item> onBreak) {
		if(!isDamageableItem())
			return;
		
		setDamageValue(damage + amount);
		if(damage >= getMaxDamage()) {
			count--;
			onBreak.accept(item);
		}
	}
	
}
