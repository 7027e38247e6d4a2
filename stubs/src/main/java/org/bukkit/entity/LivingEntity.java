// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.entity;

public interface LivingEntity extends Entity
{
}
