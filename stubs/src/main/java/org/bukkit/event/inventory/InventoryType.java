// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.event.inventory;

public enum InventoryType
{
    CHEST, PLAYER;

    public enum SlotType
    {
        RESULT, ARMOR, CONTAINER, QUICKBAR
    }
}
