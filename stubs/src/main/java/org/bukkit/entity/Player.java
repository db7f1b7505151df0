// Stand-in for the server API.
package org.bukkit.entity;

public record Player(String getName, double getHealth, double getMaxHealth, int getFoodLevel, Player getKiller) {
}
