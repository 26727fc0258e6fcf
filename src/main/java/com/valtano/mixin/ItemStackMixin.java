/*
 * Runs a check at the start of the server-player overload of ItemStack.hurtAndBreak. When
 * ValtaNo.shouldBlock refuses the hit, the player is warned and the call is cancelled, so the
 * stack takes no damage and does not break.
 */
package com.valtano.mixin;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import com.valtano.ValtaNo;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
	
	@Inject(method = "hurtAndBreak(ILnet/minecraft/server/level/ServerLevel;Lnet/minecraft/server/level/ServerPlayer;Ljava/util/function/Consumer;)V", at = @At("HEAD"), cancellable = true)
	private void valtano$guard(final int amount, final ServerLevel level, final ServerPlayer player, final Consumer<Item> onBreak, final CallbackInfo info) {
		// At runtime the mixin's this is the target ItemStack, and the cast through Object lets
		// the compiler accept that.
		final ItemStack stack = (ItemStack) (Object) this;
		if(ValtaNo.shouldBlock(stack, player, amount)) {
			ValtaNo.warn(stack, player);
			info.cancel();
		}
	}
	
}
