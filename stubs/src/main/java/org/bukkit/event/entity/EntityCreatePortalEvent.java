// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

public class EntityCreatePortalEvent {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
