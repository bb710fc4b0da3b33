/*
 * Carries a client's edited wither settings to the server as one JSON string, which the server
 * parses, validates and stores before replying with a result payload.
 */
package xyz.norreren.playaswither.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record UpdateSettingsPayload(String json) implements CustomPacketPayload {
	public static final Type<UpdateSettingsPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("play_as_wither", "update_settings"));
	/**
	 * Same string codec as the snapshot and result payloads, so text over 32767 characters is
	 * rejected.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, UpdateSettingsPayload> CODEC = ByteBufCodecs.stringUtf8(32767).map(UpdateSettingsPayload::new, UpdateSettingsPayload::json).cast();

	@Override
	public Type<UpdateSettingsPayload> type() {
		return TYPE;
	}
}
