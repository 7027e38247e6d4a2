// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.inventory;

public enum EquipmentSlot
{
    HAND, OFF_HAND
}
