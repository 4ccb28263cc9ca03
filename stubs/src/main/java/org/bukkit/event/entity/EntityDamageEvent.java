package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Stand-in of the Bukkit API: an entity is about to take damage. */
public class EntityDamageEvent extends Event {
	public enum DamageCause {
		FALL, ENTITY_ATTACK, ENTITY_EXPLOSION, BLOCK_EXPLOSION, VOID
	}

	private final Entity entity;
	private final DamageCause cause;

	public EntityDamageEvent(Entity entity, DamageCause cause) {
		this.entity = entity;
		this.cause = cause;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}
}
