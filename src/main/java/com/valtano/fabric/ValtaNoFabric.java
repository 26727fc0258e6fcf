/*
 * Fabric runs onInitialize once at mod startup, passing its configuration directory into
 * ValtaNo.init.
 */
package com.valtano.fabric;

import com.valtano.ValtaNo;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class ValtaNoFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        ValtaNo.init(FabricLoader.getInstance().getConfigDir());
    }
}
