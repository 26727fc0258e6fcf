/*
 * Registers the mod with NeoForge and loads its config from the loader's config folder.
 */
package com.valtano.neoforge;

import com.valtano.ValtaNo;

import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

@Mod(ValtaNo.MOD_ID)
public final class ValtaNoNeoForge {
	
	public ValtaNoNeoForge() {
		ValtaNo.init(FMLPaths.CONFIGDIR.get());
	}
	
}
