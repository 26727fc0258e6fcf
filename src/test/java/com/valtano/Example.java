package com.valtano;

import com.valtano.fabric.ValtaNoFabric;
import com.valtano.neoforge.ValtaNoNeoForge;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Starts the mod as the loader named by the argument does, then hits with a nearly worn pickaxe.
 */
public final class Example {
	
	public static void main(final String[] args) {
		if(args[0].equals("neoforge"))
			new ValtaNoNeoForge();
		else
			new ValtaNoFabric().onInitialize();
		
		final ServerPlayer player = new ServerPlayer(new ServerLevel(), new BlockPos(0, 64, 0));
		final ItemStack pickaxe = new ItemStack(new Item(250), 1);
		pickaxe.setDamageValue(246);
		for(int hit = 1; hit <= 10 && !pickaxe.isEmpty(); hit++) {
			// The check that ItemStackMixin weaves into hurtAndBreak; no loader weaves it here.
			if(ValtaNo.shouldBlock(pickaxe, player, 1))
				ValtaNo.warn(pickaxe, player);
			else
				pickaxe.hurtAndBreak(1, player.level(), player, item -> System.out.println("The pickaxe broke."));
			System.out.println("Hit " + hit + ": damage " + pickaxe.getDamageValue() + "/250");
		}
	}
	
}
