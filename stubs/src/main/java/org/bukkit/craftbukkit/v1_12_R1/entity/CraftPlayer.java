// Stand-in for CraftBukkit: only what BanItem and the stand-in console call.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import net.minecraft.server.v1_12_R1.EntityPlayer;

/**
 * A player: holds only the permission nodes granted to it, prints what it is sent as
 * "[name] text".
 */
public class CraftPlayer implements Player
{
    private final CraftServer mServer;
    private final EntityPlayer mHandle;
    private final CraftInventoryPlayer mInventory;
    private final Set<String> mPermissions = Collections.synchronizedSet(new HashSet<String>());
    private volatile World mWorld;
    private volatile boolean mOnline = false;
    private volatile Block mLookTarget;
    private volatile int mLookDistance;
    /** The item on the cursor (server item), for the console's click line. */
    public net.minecraft.server.v1_12_R1.ItemStack mCursor;

    public CraftPlayer(CraftServer pServer, String pName, World pWorld)
    {
        mServer = pServer;
        mHandle = new EntityPlayer(pName);
        mInventory = new CraftInventoryPlayer(mHandle.inventory);
        mWorld = pWorld;
    }

    public EntityPlayer getHandle()
    {
        return mHandle;
    }

    //region ****stand-in state****
    public void setOnline(boolean pOnline)
    {
        mOnline = pOnline;
    }

    public void setWorld(World pWorld)
    {
        mWorld = pWorld;
    }

    public void grantPermission(String pNode)
    {
        mPermissions.add(pNode.toLowerCase());
    }

    /** The block in sight (null: none) and how many blocks away it is. */
    public void look(Block pTarget, int pDistance)
    {
        mLookTarget = pTarget;
        mLookDistance = pDistance;
    }

    public Block getLookTarget()
    {
        return mLookTarget;
    }

    public int getLookDistance()
    {
        return mLookDistance;
    }
    //endregion

    @Override
    public String getName()
    {
        return mHandle.getName();
    }

    @Override
    public void sendMessage(String pMessage)
    {
        mServer.print("[" + getName() + "] " + pMessage);
    }

    @Override
    public void sendMessage(String[] pMessages)
    {
        for (String sMessage : pMessages)
        {
            sendMessage(sMessage);
        }
    }

    @Override
    public boolean hasPermission(String pNode)
    {
        // Only nodes added by grantPermission count, matched in lower case; Bukkit would also
        // apply permission defaults, operator status, child nodes and attachments.
        return mPermissions.contains(pNode.toLowerCase());
    }

    @Override
    public boolean isOp()
    {
        // Fixed false in this stub; CraftBukkit reports whether the player is an operator.
        return false;
    }

    @Override
    public boolean isOnline()
    {
        return mOnline;
    }

    /**
     * Empty in this stub; CraftBukkit resends the whole inventory to the client.
     */
    @Override
    public void updateInventory()
    {
    }

    @Override
    public World getWorld()
    {
        return mWorld;
    }

    @Override
    public void remove()
    {
    }

    @Override
    public CraftInventoryPlayer getInventory()
    {
        return mInventory;
    }

    @Override
    public ItemStack getItemInHand()
    {
        return mInventory.getItemInMainHand();
    }

    @Override
    public void setItemInHand(ItemStack pItem)
    {
        mInventory.setItemInMainHand(pItem);
    }
}
