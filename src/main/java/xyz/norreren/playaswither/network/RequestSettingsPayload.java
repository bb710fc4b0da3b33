/*
 * Defines an empty message that asks the server for the player's current wither settings, which
 * WitherNetworking answers with a snapshot payload.
 */
package xyz.norreren.playaswither.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RequestSettingsPayload() implements CustomPacketPayload {
	public static final Type<RequestSettingsPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("play_as_wither", "request_settings"));
	/**
	 * The unit codec writes no bytes and always decodes to this one shared instance, since the
	 * record carries no data.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, RequestSettingsPayload> CODEC = StreamCodec.unit(new RequestSettingsPayload());

	@Override
	public Type<RequestSettingsPayload> type() {
		return TYPE;
	}
}
