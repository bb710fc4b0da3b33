/*
 * Carries the server's reply to a settings update as one JSON string holding a success flag, a
 * message and the settings now in effect, built and sent by WitherNetworking.
 */
package xyz.norreren.playaswither.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SettingsResultPayload(String json) implements CustomPacketPayload {
	public static final Type<SettingsResultPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("play_as_wither", "settings_result"));
	/**
	 * Text longer than 32767 characters is rejected by this codec.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SettingsResultPayload> CODEC = ByteBufCodecs.stringUtf8(32767).map(SettingsResultPayload::new, SettingsResultPayload::json).cast();

	@Override
	public Type<SettingsResultPayload> type() {
		return TYPE;
	}
}
