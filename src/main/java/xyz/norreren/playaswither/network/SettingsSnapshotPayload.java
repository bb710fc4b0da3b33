/*
 * Carries the player's current wither settings from server to client as one Gson JSON string, sent
 * in answer to a settings request.
 */
package xyz.norreren.playaswither.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SettingsSnapshotPayload(String json) implements CustomPacketPayload {
	public static final Type<SettingsSnapshotPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("play_as_wither", "settings_snapshot"));
	/**
	 * The record is encoded as a single UTF-8 string capped at 32767 characters, with map
	 * converting between string and record in both directions.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SettingsSnapshotPayload> CODEC = ByteBufCodecs.stringUtf8(32767).map(SettingsSnapshotPayload::new, SettingsSnapshotPayload::json).cast();

	@Override
	public Type<SettingsSnapshotPayload> type() {
		return TYPE;
	}
}
