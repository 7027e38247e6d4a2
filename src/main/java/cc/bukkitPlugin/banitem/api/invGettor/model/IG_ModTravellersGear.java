/*
 * Exposes the Travellers Gear mod's extra player inventory to the plugin's inventory checks
 * through reflection. init looks up the mod's API class and keeps the first method named
 * getExtendedInventory and the first named setExtendedInventory. getInventory turns the Bukkit
 * player into its NMS entity, fetches the NMS item array and wraps it in NMSContentInventory,
 * which keeps a Bukkit copy of every slot. Edits update both arrays and mark the wrapper changed,
 * and onOpEnd writes the NMS array back through setInventoryContent. init must succeed first,
 * because both Method fields stay null until it does.
 */
package cc.bukkitPlugin.banitem.api.invGettor.model;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.api.invGettor.AInvAdapter;
import cc.bukkitPlugin.banitem.api.invGettor.CCInventory;
import cc.bukkitPlugin.banitem.api.invGettor.IInvGettor;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.nmsutil.NMSUtil;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;
import cc.bukkitPlugin.banitem.commons.util.reflect.MethodUtil;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class IG_ModTravellersGear implements IInvGettor
{
	private BanItem mPlugin;
	// TravellersGearAPI
	private Method method_TravellersGearAPI_getExtendedInventory; // inv[] getExtendedInventory(EntityPlayer p)
	private Method method_TravellersGearAPI_setExtendedInventory; // void setExtendedInventory(EntityPlayer p,
																// inv[] p2)

	public IG_ModTravellersGear(BanItem pPlugin)
	{
		mPlugin = pPlugin;
	}

	@Override
	public boolean init()
	{
		try
		{
			// Loading the mod's main class is the presence test: when it is absent, a
			// ClassNotFoundException makes init return false without logging.
			Class.forName("travellersgear.TravellersGear");
			Class<?> tClazz = Class.forName("travellersgear.api.TravellersGearAPI");
			// Methods are matched by name only and the first match is taken, so parameter types
			// are never checked here.
			method_TravellersGearAPI_getExtendedInventory = MethodUtil
				.getMethodIgnoreParam(tClazz, "getExtendedInventory", true).get(0);
			method_TravellersGearAPI_setExtendedInventory = MethodUtil
				.getMethodIgnoreParam(tClazz, "setExtendedInventory", true).get(0);

		}
		catch (Throwable exp)
		{
			// A missing class is not treated as an error, while any other failure is logged. In
			// both cases the module reports that it did not start.
			if (!(exp instanceof ClassNotFoundException))
			{
				Log.severe("初始化旅行者装备背包获取模块时发生了错误", exp);
			}
			return false;
		}
		return true;
	}

	@Override
	public String getName()
	{
		return "ModTravellersGear";
	}

	@Override
	public String getDescription()
	{
		return "用于获取旅行者装备Mod的玩家背包";
	}

	@Override
	public Plugin getPlugin()
	{
		return mPlugin;
	}

	@Override
	public Collection<Inventory> getInventory(Player pPlayer)
	{
		Collection<Inventory> tInvs = new HashSet<Inventory>(1);
		// A null player or a missing NMS entity returns null, but a failure inside the try returns
		// the empty set.
		if (pPlayer == null)
		{
			return null;
		}
		try
		{
			Object entityPlayer = NMSUtil.getNMSPlayer(pPlayer);
			if (entityPlayer == null)
			{
				return null;
			}
			// The constructor throws IllegalArgumentException for a null array or a non-item
			// element. That is caught below, so the caller then gets an empty collection.
			tInvs.add(new NMSContentInventory(this, pPlayer, (Object[])MethodUtil
				.invokeMethod(method_TravellersGearAPI_getExtendedInventory, null, entityPlayer)));
		}
		catch (Throwable exp)
		{
			Log.severe("获取玩家的旅行者装备背包时发生了错误", exp);
		}
		return tInvs;
	}

	/**
	 * Called from onOpEnd with the wrapper's NMS array, which the mod's static setter then
	 * receives.
	 */
	public void setInventoryContent(Player pPlayer, Object[] pNMSItems)
	{
		if (pPlayer == null)
		{
			return;
		}
		try
		{
			Object entityPlayer = NMSUtil.getNMSPlayer(pPlayer);
			if (entityPlayer == null)
			{
				return;
			}
			MethodUtil.invokeStaticMethod(method_TravellersGearAPI_setExtendedInventory, entityPlayer, pNMSItems);
		}
		catch (Throwable exp)
		{
			Log.severe("设置玩家的旅行者装备背包的内容时发生了错误", exp);
		}
	}

	class NMSContentInventory extends AInvAdapter implements CCInventory
	{
		/**
		 * Holds the very array returned by the mod, so setItem edits it in place before it is
		 * written back.
		 */
		private final Object[] mNMSInvContent;
		private final ItemStack[] mCBInvContent;
		private final int mInvSize;

		private IG_ModTravellersGear mModle;
		private Player mOwner;
		/**
		 * Set by any setItem or setContents call, even one that stores the same item. It decides
		 * whether onOpEnd writes anything back.
		 */
		private boolean mChanged = false;

		public NMSContentInventory(IG_ModTravellersGear pModel, Player pOwner, Object[] pNMSItemContent)
		{
			if (pNMSItemContent == null)
			{
				throw new IllegalArgumentException("不允许背包内容为空");
			}
			mModle = pModel;
			mOwner = pOwner;

			mCBInvContent = new ItemStack[pNMSItemContent.length];
			Object sObj;
			for (int i = 0; i < pNMSItemContent.length; i++)
			{
				sObj = pNMSItemContent[i];
				// Null slots are allowed. Any other element that is not an NMS ItemStack rejects
				// the whole array.
				if (sObj == null || NMSUtil.clazz_NMSItemStack.isInstance(sObj))
				{
					mCBInvContent[i] = NMSUtil.getCBTItem(sObj);
				}
				else
				{
					throw new IllegalArgumentException("不是合法的NMS背包物品");
				}
			}
			mNMSInvContent = pNMSItemContent;
			mInvSize = pNMSItemContent.length;
		}

		@Override
		public int getSize()
		{
			return mNMSInvContent.length;
		}

		@Override
		public ItemStack getItem(int pPos)
		{
			// Indexes wrap around the size, so in a 4-slot inventory position 6 reads slot 2.
			pPos %= mInvSize;
			// A clone is returned so callers cannot change the cached Bukkit item without going
			// through setItem.
			return mCBInvContent[pPos] == null ? null : mCBInvContent[pPos].clone();
		}

		@Override
		public void setItem(int pPos, ItemStack pItem)
		{
			pPos %= mInvSize;
			// Items that BukkitUtil rejects clear the slot in both arrays instead of being stored.
			if (BukkitUtil.isValidItem(pItem))
			{
				mCBInvContent[pPos] = pItem.clone();
				mNMSInvContent[pPos] = NMSUtil.getNMSItem(pItem);
			}
			else
			{
				mCBInvContent[pPos] = null;
				mNMSInvContent[pPos] = null;
			}
			mChanged = true;
		}

		public ItemStack[] getContents()
		{
			ItemStack[] tCopy = new ItemStack[mInvSize];
			for (int i = 0; i < mInvSize; i++)
			{
				tCopy[i] = getItem(i);
			}
			return tCopy;
		}

		public void setContents(ItemStack[] pItems) throws IllegalArgumentException
		{
			// An array longer than the inventory is rejected. A shorter one fills the remaining
			// slots with null, so 2 items in 4 slots clear slots 2 and 3.
			if (this.getSize() < pItems.length)
			{
				throw new IllegalArgumentException("Invalid inventory size; expected " + this.getSize() + " or less");
			}
			for (int i = 0; i < this.getSize(); ++i)
			{
				if (i >= pItems.length)
				{
					this.setItem(i, null);
				}
				else
				{
					this.setItem(i, pItems[i]);
				}
			}
			mChanged = true;
		}

		@Override
		public void onOpEnd()
		{
			// Nothing is written back unless some slot was set during this operation.
			if (mChanged)
			{
				mModle.setInventoryContent(mOwner, mNMSInvContent);
			}
		}
	}

}
