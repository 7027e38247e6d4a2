// Stand-in for the server's console: the start of the program on the stand-in server.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlockState;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftItem;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.parser.JSONParser;
import org.yaml.snakeyaml.Yaml;

import baubles.api.BaublesApi;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.IInventory;
import net.minecraft.server.v1_12_R1.NBTBase;
import net.minecraft.server.v1_12_R1.NBTTagByte;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagDouble;
import net.minecraft.server.v1_12_R1.NBTTagInt;
import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagString;
import net.minecraft.server.v1_12_R1.TileEntity;
import tconstruct.api.TConstructAPI;
import travellersgear.api.TravellersGearAPI;

/**
 * The stand-in server's console. It loads the plug-in named by plugin.yml on the class path (data
 * folder {@code <server folder>/plugins/<name>}), enables it, then runs console lines. Everything
 * a player or the console is sent prints as {@code [<name>] <text>} ({@code [console]} for the
 * console); the stand-in's own reports start with {@code [server]}, errors with {@code [error]}.
 * <p>
 * Items are written {@code <MATERIAL or id>[:<damage>] [<amount>] [<nbt json>]}; in the JSON,
 * objects are compounds, arrays lists, whole numbers ints, other numbers doubles, text strings and
 * booleans bytes. A line that is none of these words is a console command ({@code banitem show i:1},
 * with or without {@code /}); {@code #} lines and blank lines do nothing. Players named by a line
 * are made when new (offline, in world {@code world}) until {@code join} brings them online.
 */
public class StandInConsole
{
    /*
     * Console lines:
     *
     * world <name>                        creates a world ("world" exists from the start)
     * join <player> [<world>]             the player comes online; PlayerJoinEvent
     * perm <player> <node>                grants a permission node
     * give <player> <slot> <item>         puts the item in a slot: 0-35 main, 36-39 armour, offhand,
     *                                     baubles:<n>, knapsack:<n>, accessory:<n>, travellers:<n>
     * hold <player> <slot>                PlayerItemHeldEvent for hotbar slot 0-8; selects it unless cancelled
     * inv <player>                        prints the non-empty slots (own, mods', cursor) and the held slot
     * block <world> <x> <y> <z> <item>    sets a block; with NBT (or a CHEST) it holds a chest tile entity
     * blockinfo <world> <x> <y> <z>       prints type, data and tile-entity NBT
     * look <player> <x> <y> <z> [<dist>]  the block in the player's sight, dist (default 1) blocks away
     * as <player> <command>               runs a command as the player
     * tab <player|console> <command>      prints the completions of the last word (a trailing space
     *                                     starts an empty one)
     * break <player> <x> <y> <z>          BlockBreakEvent; the block becomes air unless cancelled
     * place <player> <x> <y> <z> <item>   BlockPlaceEvent; the block stays only if not cancelled
     * use <player> [<x> <y> <z>]          PlayerInteractEvent (right click) with the held item, on that block
     * drop <player> <slot>                PlayerDropItemEvent; when cancelled the item entity's stack goes back
     * click <player> <slot> [result] [cursor <item>]
     *                                     InventoryClickEvent (slot type RESULT with result); the current item
     *                                     and cursor the handlers leave are written back
     * pickup <player> <item>              PlayerPickupItemEvent; the item goes into the first empty main slot
     *                                     unless cancelled or removed
     * changeworld <player> <world>        moves the player; PlayerChangedWorldEvent
     * chunkload <world> <cx> <cz>         ChunkLoadEvent
     * chunkunload <world> <cx> <cz>       ChunkUnloadEvent
     * sleep <ms>                          waits (for the plug-in's own threads)
     * tick [<n>]                          advances n ticks (default 1), running the due tasks
     * stop                                disables the plug-in and ends
     */
    private static final String[] MOD_INVENTORIES = { "baubles", "knapsack", "accessory", "travellers" };

    /** A wrong console line: printed as "[error] message", without a stack trace. */
    private static class UsageException extends RuntimeException
    {
        private static final long serialVersionUID = 1L;

        UsageException(String pMessage)
        {
            super(pMessage);
        }
    }

    private final CraftServer mServer;
    private final JavaPlugin mPlugin;
    private boolean mStopped = false;

    /**
     * Starts a server (replacing any earlier one) and enables the plug-in of plugin.yml.
     */
    public StandInConsole(File pServerDir, PrintStream pOut)
    {
        mServer = new CraftServer(pOut);
        Bukkit.setServer(mServer);
        Map<String, Object> tYml;
        try (InputStream tIn = StandInConsole.class.getClassLoader().getResourceAsStream("plugin.yml"))
        {
            if (tIn == null) throw new IllegalStateException("plugin.yml is not on the class path");
            tYml = new Yaml().load(tIn);
            PluginDescriptionFile tDesc = new PluginDescriptionFile(String.valueOf(tYml.get("name")), String.valueOf(tYml.get("version")),
                    String.valueOf(tYml.get("main")), (String)tYml.get("description"));
            mPlugin = (JavaPlugin)Class.forName(tDesc.getMain()).getConstructor().newInstance();
            mPlugin.init(mServer, tDesc, new File(new File(pServerDir, "plugins"), tDesc.getName()), mServer.createLogger(tDesc.getName()));
        }
        catch (Exception exp)
        {
            throw new IllegalStateException("cannot load the plug-in", exp);
        }
        Object tCommands = tYml.get("commands");
        if (tCommands instanceof Map)
        {
            for (Map.Entry<?, ?> sEntry : ((Map<?, ?>)tCommands).entrySet())
            {
                Object tAliases = sEntry.getValue() instanceof Map ? ((Map<?, ?>)sEntry.getValue()).get("aliases") : null;
                List<String> tAliasList = new ArrayList<>();
                if (tAliases instanceof List) for (Object sAlias : (List<?>)tAliases) tAliasList.add(String.valueOf(sAlias));
                else if (tAliases != null) tAliasList.add(String.valueOf(tAliases));
                mServer.registerCommand(new PluginCommand(String.valueOf(sEntry.getKey()), tAliasList, mPlugin));
            }
        }
        String tFullName = mPlugin.getName() + " v" + mPlugin.getDescription().getVersion();
        try
        {
            mPlugin.getLogger().info("Loading " + tFullName);
            mPlugin.onLoad();
            mPlugin.getLogger().info("Enabling " + tFullName);
            mPlugin.setEnabled(true);
            mPlugin.onEnable();
        }
        catch (Throwable exp)
        {
            mServer.printError("Error occurred while enabling " + tFullName, exp);
        }
    }

    public CraftServer getServer()
    {
        return mServer;
    }

    /**
     * Runs one console line and returns the lines printed while it ran (they also go to the
     * output).
     */
    public List<String> exec(String pLine)
    {
        mServer.setCapture(Collections.synchronizedList(new ArrayList<String>()));
        try
        {
            // Leading blanks and trailing line breaks go; a trailing space stays (tab needs it).
            run(pLine.replaceAll("^\\s+|[\\r\\n]+$", ""));
        }
        catch (UsageException exp)
        {
            mServer.print("[error] " + exp.getMessage());
        }
        catch (Throwable exp)
        {
            mServer.printError(String.valueOf(exp), exp);
        }
        return mServer.setCapture(null);
    }

    /** Disables the plug-in (once). */
    public void stop()
    {
        if (mStopped) return;
        mStopped = true;
        if (!mPlugin.isEnabled()) return;
        try
        {
            mPlugin.getLogger().info("Disabling " + mPlugin.getName() + " v" + mPlugin.getDescription().getVersion());
            mPlugin.onDisable();
        }
        catch (Throwable exp)
        {
            mServer.printError("Error occurred while disabling " + mPlugin.getName(), exp);
        }
        mPlugin.setEnabled(false);
    }

    public boolean isStopped()
    {
        return mStopped;
    }

    /** Server folder: args[0], else the working directory. Reads lines until stop or the end. */
    public static void main(String[] args) throws Exception
    {
        PrintStream tOut = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        StandInConsole tConsole = new StandInConsole(new File(args.length > 0 ? args[0] : System.getProperty("user.dir")), tOut);
        BufferedReader tIn = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String tLine;
        while (!tConsole.isStopped() && (tLine = tIn.readLine()) != null)
        {
            tConsole.exec(tLine);
        }
        tConsole.stop();
    }

    //region ****lines****
    private void run(String pLine) throws Exception
    {
        if (pLine.isEmpty() || pLine.startsWith("#")) return;
        String[] tWords = pLine.split("\\s+");
        switch (tWords[0].toLowerCase())
        {
            case "world":
                mServer.createWorld(arg(tWords, 1));
                return;
            case "join":
            {
                CraftPlayer tPlayer = player(tWords);
                if (tWords.length > 2) tPlayer.setWorld(world(tWords[2]));
                tPlayer.setOnline(true);
                call(new PlayerJoinEvent(tPlayer));
                return;
            }
            case "perm":
                player(tWords).grantPermission(arg(tWords, 2));
                return;
            case "give":
            {
                String[] tParts = split(pLine, 4);
                slotInventory(player(tWords).getHandle(), tParts[2]).setItem(slotIndex(tParts[2]), parseItem(tParts[3]));
                return;
            }
            case "hold":
            {
                CraftPlayer tPlayer = player(tWords);
                int tSlot = number(arg(tWords, 2));
                if (tSlot < 0 || tSlot > 8) throw new UsageException("hotbar slot 0-8 expected");
                PlayerItemHeldEvent tEvent = report(call(new PlayerItemHeldEvent(tPlayer, tSlot)));
                if (!tEvent.isCancelled()) tPlayer.getInventory().setHeldItemSlot(tSlot);
                return;
            }
            case "inv":
                printInventory(player(tWords));
                return;
            case "block":
            {
                String[] tParts = split(pLine, 6);
                net.minecraft.server.v1_12_R1.ItemStack tItem = parseItem(tParts[5]);
                Material tType = tItem == null ? Material.AIR : Material.getMaterial(tItem.getId());
                if (!tType.isBlock()) throw new UsageException(tType + " is no block");
                world(tParts[1]).setBlock(number(tParts[2]), number(tParts[3]), number(tParts[4]), tType, tItem == null ? 0 : tItem.getData(),
                        tItem == null ? null : tItem.getTag());
                return;
            }
            case "blockinfo":
            {
                CraftWorld tWorld = world(arg(tWords, 1));
                int tX = number(arg(tWords, 2)), tY = number(arg(tWords, 3)), tZ = number(arg(tWords, 4));
                CraftWorld.Entry tEntry = tWorld.getEntry(tX, tY, tZ);
                String tText = tEntry.mType + ":" + tEntry.mData;
                if (tEntry.mTile != null) tText += " " + tileNBT(tEntry.mTile);
                mServer.print("[server] " + tWorld.getName() + " " + tX + " " + tY + " " + tZ + ": " + tText);
                return;
            }
            case "look":
            {
                CraftPlayer tPlayer = player(tWords);
                tPlayer.look(block(tPlayer, tWords, 2), tWords.length > 5 ? number(tWords[5]) : 1);
                return;
            }
            case "as":
            {
                String[] tParts = split(pLine, 3);
                mServer.dispatchCommand(player(tWords), tParts[2]);
                return;
            }
            case "tab":
                tab(split(pLine, 3));
                return;
            case "break":
            {
                CraftPlayer tPlayer = player(tWords);
                Block tBlock = block(tPlayer, tWords, 2);
                if (!report(call(new BlockBreakEvent(tBlock, tPlayer))).isCancelled()) tBlock.setType(Material.AIR);
                return;
            }
            case "place":
                place(player(tWords), tWords, split(pLine, 6)[5]);
                return;
            case "use":
            {
                CraftPlayer tPlayer = player(tWords);
                ItemStack tItem = tPlayer.getInventory().getItem(tPlayer.getInventory().getHeldItemSlot());
                PlayerInteractEvent tEvent = call(new PlayerInteractEvent(tPlayer, tItem, tWords.length > 2 ? block(tPlayer, tWords, 2) : null, EquipmentSlot.HAND));
                mServer.print("[server] PlayerInteractEvent item: " + tEvent.useItemInHand() + ", block: " + tEvent.useInteractedBlock());
                return;
            }
            case "drop":
                drop(player(tWords), arg(tWords, 2));
                return;
            case "click":
                click(player(tWords), split(pLine, 3)[2]);
                return;
            case "pickup":
                pickup(player(tWords), split(pLine, 3)[2]);
                return;
            case "changeworld":
            {
                CraftPlayer tPlayer = player(tWords);
                CraftWorld tWorld = world(arg(tWords, 2));
                tPlayer.setWorld(tWorld);
                call(new PlayerChangedWorldEvent(tPlayer));
                return;
            }
            case "chunkload":
            case "chunkunload":
            {
                CraftChunk tChunk = world(arg(tWords, 1)).getChunkAt(number(arg(tWords, 2)), number(arg(tWords, 3)));
                call(tWords[0].equalsIgnoreCase("chunkload") ? new ChunkLoadEvent(tChunk) : new ChunkUnloadEvent(tChunk));
                return;
            }
            case "sleep":
                Thread.sleep(number(arg(tWords, 1)));
                return;
            case "tick":
            {
                int tCount = tWords.length > 1 ? number(tWords[1]) : 1;
                for (int i = 0; i < tCount; i++)
                {
                    mServer.getScheduler().tick();
                }
                return;
            }
            case "stop":
                stop();
                return;
            default:
                mServer.dispatchCommand(mServer.getConsoleSender(), pLine);
        }
    }

    private void tab(String[] pParts)
    {
        CommandSender tSender = pParts[1].equalsIgnoreCase("console") ? mServer.getConsoleSender() : mServer.getOrCreatePlayer(pParts[1]);
        String tLine = arg(pParts, 2);
        tLine = tLine.startsWith("/") ? tLine.substring(1) : tLine;
        int tSpace = tLine.indexOf(' ');
        String tName = tSender == mServer.getConsoleSender() ? "console" : tSender.getName();
        if (tSpace < 0)
        {
            List<String> tLabels = new ArrayList<>();
            for (String sLabel : mServer.getCommandLabels())
            {
                if (sLabel.startsWith(tLine.toLowerCase())) tLabels.add(sLabel);
            }
            mServer.print("[" + tName + "] tab: " + String.join(", ", tLabels));
            return;
        }
        String tLabel = tLine.substring(0, tSpace);
        PluginCommand tCommand = mServer.getPluginCommand(tLabel);
        if (tCommand == null) throw new UsageException("unknown command " + tLabel);
        List<String> tResult = tCommand.tabComplete(tSender, tLabel, tLine.substring(tSpace + 1).split(" ", -1));
        mServer.print("[" + tName + "] tab: " + String.join(", ", tResult));
    }

    private void place(CraftPlayer pPlayer, String[] pWords, String pItem) throws Exception
    {
        net.minecraft.server.v1_12_R1.ItemStack tItem = parseItem(pItem);
        Material tType = tItem == null ? Material.AIR : Material.getMaterial(tItem.getId());
        if (tType == Material.AIR || !tType.isBlock()) throw new UsageException(tType + " is no block");
        Block tBlock = block(pPlayer, pWords, 2);
        CraftWorld tWorld = (CraftWorld)tBlock.getWorld();
        CraftWorld.Entry tOld = tWorld.getEntry(tBlock.getX(), tBlock.getY(), tBlock.getZ());
        tWorld.setBlock(tBlock.getX(), tBlock.getY(), tBlock.getZ(), tType, tItem.getData(), tItem.getTag());
        if (report(call(new BlockPlaceEvent(tBlock, new CraftBlockState(tOld), pPlayer))).isCancelled())
        {
            tWorld.putEntry(tBlock.getX(), tBlock.getY(), tBlock.getZ(), tOld);
        }
    }

    private void drop(CraftPlayer pPlayer, String pSlot)
    {
        IInventory tInv = pPlayer.getHandle().inventory;
        int tSlot = playerSlot(pSlot);
        net.minecraft.server.v1_12_R1.ItemStack tItem = tInv.getItem(tSlot);
        if (tItem == null) throw new UsageException("slot " + pSlot + " is empty");
        tInv.setItem(tSlot, null);
        CraftItem tEntity = new CraftItem(pPlayer.getWorld(), CraftItemStack.asCraftMirror(tItem));
        if (report(call(new PlayerDropItemEvent(pPlayer, tEntity))).isCancelled())
        {
            tInv.setItem(tSlot, CraftItemStack.asNMSCopy(tEntity.getItemStack()));
        }
    }

    private void pickup(CraftPlayer pPlayer, String pItem) throws Exception
    {
        CraftItem tEntity = new CraftItem(pPlayer.getWorld(), CraftItemStack.asCraftMirror(parseItem(pItem)));
        if (report(call(new PlayerPickupItemEvent(pPlayer, tEntity))).isCancelled() || tEntity.isRemoved()) return;
        IInventory tInv = pPlayer.getHandle().inventory;
        for (int i = 0; i < 36; i++)
        {
            if (tInv.getItem(i) == null)
            {
                tInv.setItem(i, CraftItemStack.asNMSCopy(tEntity.getItemStack()));
                return;
            }
        }
        mServer.print("[server] " + pPlayer.getName() + "'s inventory is full");
    }

    /** pRest: {@code <slot> [result] [cursor <item>]} */
    private void click(CraftPlayer pPlayer, String pRest) throws Exception
    {
        String[] tParts = pRest.trim().split("\\s+", 2);
        int tSlot = playerSlot(tParts[0]);
        String tTail = tParts.length > 1 ? tParts[1].trim() : "";
        boolean tResult = tTail.matches("(?i)result(\\s.*)?");
        if (tResult) tTail = tTail.substring(6).trim();
        if (tTail.matches("(?i)cursor\\s.*")) pPlayer.mCursor = parseItem(tTail.substring(6));
        else if (!tTail.isEmpty()) throw new UsageException("click <player> <slot> [result] [cursor <item>]");
        InventoryType.SlotType tType = tResult ? InventoryType.SlotType.RESULT
                : tSlot < 9 ? InventoryType.SlotType.QUICKBAR : tSlot >= 36 && tSlot < CraftInventoryPlayer.OFF_HAND ? InventoryType.SlotType.ARMOR : InventoryType.SlotType.CONTAINER;
        IInventory tInv = pPlayer.getHandle().inventory;
        InventoryClickEvent tEvent = report(call(new InventoryClickEvent(pPlayer, tType, CraftItemStack.asBukkitCopy(tInv.getItem(tSlot)),
                CraftItemStack.asBukkitCopy(pPlayer.mCursor))));
        // A real server writes setCurrentItem and setCursor at once, cancelled or not.
        tInv.setItem(tSlot, CraftItemStack.asNMSCopy(tEvent.getCurrentItem()));
        pPlayer.mCursor = CraftItemStack.asNMSCopy(tEvent.getCursor());
    }

    private void printInventory(CraftPlayer pPlayer)
    {
        String tPrefix = "[server] " + pPlayer.getName() + " ";
        EntityPlayer tHandle = pPlayer.getHandle();
        List<String> tLines = new ArrayList<>();
        for (int i = 0; i <= CraftInventoryPlayer.OFF_HAND; i++)
        {
            addItemLine(tLines, tPrefix + (i == CraftInventoryPlayer.OFF_HAND ? "offhand" : i), tHandle.inventory.getItem(i));
        }
        for (String sMod : MOD_INVENTORIES)
        {
            IInventory tInv = slotInventory(tHandle, sMod + ":0");
            for (int i = 0; i < tInv.getSize(); i++)
            {
                addItemLine(tLines, tPrefix + sMod + ":" + i, tInv.getItem(i));
            }
        }
        addItemLine(tLines, tPrefix + "cursor", pPlayer.mCursor);
        if (tLines.isEmpty()) tLines.add(tPrefix + "has no items");
        for (String sLine : tLines)
        {
            mServer.print(sLine);
        }
        mServer.print(tPrefix + "holds slot " + pPlayer.getInventory().getHeldItemSlot() + ", in world " + pPlayer.getWorld().getName()
                + (pPlayer.isOnline() ? "" : " (offline)"));
    }

    private static void addItemLine(List<String> pLines, String pSlot, net.minecraft.server.v1_12_R1.ItemStack pItem)
    {
        if (pItem == null) return;
        Material tType = Material.getMaterial(pItem.getId());
        pLines.add(pSlot + ": " + (tType == null ? pItem.getId() : tType) + ":" + pItem.getData() + " x" + pItem.getCount()
                + (pItem.hasTag() ? " " + pItem.getTag() : ""));
    }

    private static String tileNBT(TileEntity pTile)
    {
        NBTTagCompound tTag = pTile.save(new NBTTagCompound());
        for (String sKey : new String[] { "id", "x", "y", "z" })
        {
            tTag.remove(sKey);
        }
        return tTag.toString();
    }

    private <T extends Event> T call(T pEvent)
    {
        mServer.getPluginManager().callEvent(pEvent);
        return pEvent;
    }

    /** Prints whether a cancellable event was cancelled. */
    private <T extends Cancellable> T report(T pEvent)
    {
        mServer.print("[server] " + ((Event)pEvent).getEventName() + (pEvent.isCancelled() ? " cancelled" : " passed"));
        return pEvent;
    }
    //endregion

    //region ****parsing****
    private static String arg(String[] pWords, int pIndex)
    {
        if (pWords.length <= pIndex) throw new UsageException("too few words; see the list in StandInConsole");
        return pWords[pIndex];
    }

    /** The line split at whitespace into at most pLimit parts (the last one keeps its spaces). */
    private static String[] split(String pLine, int pLimit)
    {
        String[] tParts = pLine.split("\\s+", pLimit);
        arg(tParts, pLimit - 1);
        return tParts;
    }

    private static int number(String pText)
    {
        try
        {
            return Integer.parseInt(pText);
        }
        catch (NumberFormatException exp)
        {
            throw new UsageException("not a whole number: " + pText);
        }
    }

    private CraftPlayer player(String[] pWords)
    {
        return mServer.getOrCreatePlayer(arg(pWords, 1));
    }

    private CraftWorld world(String pName)
    {
        CraftWorld tWorld = mServer.getWorld(pName);
        if (tWorld == null) throw new UsageException("no world " + pName);
        return tWorld;
    }

    /** The block at the coordinates pWords[pFrom..pFrom+2] in the player's world. */
    private static Block block(CraftPlayer pPlayer, String[] pWords, int pFrom)
    {
        return pPlayer.getWorld().getBlockAt(number(arg(pWords, pFrom)), number(arg(pWords, pFrom + 1)), number(arg(pWords, pFrom + 2)));
    }

    /** 0-39, or offhand (40). */
    private static int playerSlot(String pSlot)
    {
        int tSlot = pSlot.equalsIgnoreCase("offhand") ? CraftInventoryPlayer.OFF_HAND : number(pSlot);
        if (tSlot < 0 || tSlot > CraftInventoryPlayer.OFF_HAND) throw new UsageException("slot 0-39 or offhand expected");
        return tSlot;
    }

    private static int slotIndex(String pSlot)
    {
        int tColon = pSlot.indexOf(':');
        return tColon < 0 ? playerSlot(pSlot) : number(pSlot.substring(tColon + 1));
    }

    /** The server inventory a give slot names: the player's own or a mod's (by EntityPlayer). */
    private static IInventory slotInventory(final EntityPlayer pHandle, String pSlot)
    {
        int tColon = pSlot.indexOf(':');
        if (tColon < 0) return pHandle.inventory;
        switch (pSlot.substring(0, tColon).toLowerCase())
        {
            case "baubles":
                return BaublesApi.getBaubles(pHandle);
            case "knapsack":
                return TConstructAPI.getInventoryWrapper(pHandle).getKnapsackInventory(pHandle);
            case "accessory":
                return TConstructAPI.getInventoryWrapper(pHandle).getAccessoryInventory(pHandle);
            case "travellers":
                final net.minecraft.server.v1_12_R1.ItemStack[] tItems = TravellersGearAPI.getExtendedInventory(pHandle);
                return new IInventory()
                {
                    @Override
                    public int getSize()
                    {
                        return tItems.length;
                    }

                    @Override
                    public net.minecraft.server.v1_12_R1.ItemStack getItem(int pIndex)
                    {
                        return tItems[pIndex];
                    }

                    @Override
                    public void setItem(int pIndex, net.minecraft.server.v1_12_R1.ItemStack pItem)
                    {
                        tItems[pIndex] = pItem;
                        TravellersGearAPI.setExtendedInventory(pHandle, tItems);
                    }
                };
            default:
                throw new UsageException("unknown slot " + pSlot);
        }
    }

    /** {@code <MATERIAL or id>[:<damage>] [<amount>] [<nbt json>]}; null for AIR. */
    static net.minecraft.server.v1_12_R1.ItemStack parseItem(String pSpec) throws Exception
    {
        String[] tParts = pSpec.trim().split("\\s+", 2);
        String[] tIdDamage = tParts[0].split(":", 2);
        Material tType = Material.matchMaterial(tIdDamage[0]);
        if (tType == null) throw new UsageException("unknown item " + tIdDamage[0]);
        String tRest = tParts.length > 1 ? tParts[1].trim() : "";
        int tAmount = 1;
        if (!tRest.isEmpty() && !tRest.startsWith("{"))
        {
            String[] tAmountRest = tRest.split("\\s+", 2);
            tAmount = number(tAmountRest[0]);
            tRest = tAmountRest.length > 1 ? tAmountRest[1].trim() : "";
        }
        if (tType == Material.AIR) return null;
        net.minecraft.server.v1_12_R1.ItemStack tItem = new net.minecraft.server.v1_12_R1.ItemStack(tType.getId(), tAmount,
                tIdDamage.length > 1 ? number(tIdDamage[1]) : 0);
        if (!tRest.isEmpty())
        {
            NBTBase tTag = toNBT(new JSONParser().parse(tRest));
            if (!(tTag instanceof NBTTagCompound)) throw new UsageException("the NBT must be a JSON object: " + tRest);
            tItem.setTag((NBTTagCompound)tTag);
        }
        return tItem;
    }

    private static NBTBase toNBT(Object pJson)
    {
        if (pJson instanceof Map)
        {
            NBTTagCompound tTag = new NBTTagCompound();
            for (Map.Entry<?, ?> sEntry : ((Map<?, ?>)pJson).entrySet())
            {
                NBTBase tValue = toNBT(sEntry.getValue());
                if (tValue != null) tTag.set(String.valueOf(sEntry.getKey()), tValue);
            }
            return tTag;
        }
        if (pJson instanceof List)
        {
            NBTTagList tList = new NBTTagList();
            for (Object sElement : (List<?>)pJson)
            {
                NBTBase tValue = toNBT(sElement);
                if (tValue != null) tList.add(tValue);
            }
            return tList;
        }
        if (pJson instanceof Long) return new NBTTagInt(((Long)pJson).intValue());
        if (pJson instanceof Number) return new NBTTagDouble(((Number)pJson).doubleValue());
        if (pJson instanceof Boolean) return new NBTTagByte((byte)((Boolean)pJson ? 1 : 0));
        return pJson == null ? null : new NBTTagString(String.valueOf(pJson));
    }
    //endregion
}
