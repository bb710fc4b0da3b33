// Stand-in for Fabric API's KeyMappingHelper: adds a mod's key mapping to the game's key mappings.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Accepts the same mapping twice, where Fabric API throws.
        KeyMapping.ALL.add(mapping);
        return mapping;
    }
}
