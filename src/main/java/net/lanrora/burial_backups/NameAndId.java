/*
 * Wraps a GameProfile as a copy holding the same id, name and properties, with record-style name()
 * and id() accessors.
 */
package net.lanrora.burial_backups;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.PropertyMap;

import java.util.UUID;

// Name + UUID + property map.
public class NameAndId extends GameProfile {
	public NameAndId(UUID id, String name, PropertyMap properties) {
		super(id, name);
		// The GameProfile constructor takes only id and name, so the properties are added to this
		// profile's own map afterwards.
		this.getProperties().putAll(properties);
	}
	public NameAndId(GameProfile gameProfile) {
		this(gameProfile.getId(), gameProfile.getName(), gameProfile.getProperties());
	}

	public String name() { return getName(); }
	public UUID id() { return getId(); }
}
