/*
 * Parses the world argument into the shared AnalyseResult. handle maps "*" or the default-world
 * key to ItemHandler.mDefaultWorld. Any other name must be a loaded Bukkit world that has its own
 * item list in the ItemManager. tabComplete suggests matching loaded world names plus the default
 * key, and getHelp describes both.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.itemlist.ItemHandler;
import cc.bukkitPlugin.banitem.check.itemlist.WorldItemList;
import cc.bukkitPlugin.banitem.command.AParamCommand;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class ParamWorld
  extends AParam
{
  public ParamWorld(BanItem pPlugin, AnalyseMan pAnalyor)
  {
    super(pPlugin, pAnalyor);
    mLabels = new String[] { "w", "world" };
  }
  
  @Override
  public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg)
  {
    // This check comes first, so the default key (any case) is accepted without Bukkit knowing a
    // world of that name.
    if ((pArg.equalsIgnoreCase(ItemHandler.mDefaultWorld.getRawKey())) || (pArg.equals("*")))
    {
      pCmdParam.mWorld = ItemHandler.mDefaultWorld;
      return pCmdParam.buildSuccess();
    }
    World tWorld = Bukkit.getWorld(pArg);
    // Bukkit.getWorld gives null for unknown or unloaded names, which becomes an error result
    // rather than a world key.
    if (tWorld == null) {
      return pCmdParam.buildError("世界 " + pArg + " 不存在");
    }
    pCmdParam.mWorld = NoCaseKey.create(pArg);
    WorldItemList tItemList = this.mPlugin.getManager(ItemManager.class).getWorldTypeItem(pCmdParam.mWorld);
    // the world must have its own entry, not one inherited from another world
    if (!tItemList.getWorld().equals(pCmdParam.mWorld)) {
      return pCmdParam.buildError("多世界继承中未配置世界 " + pArg + " ,因此 " + pArg + " 指定无效");
    }
    return pCmdParam.buildSuccess();
  }
  
  @Override
  public ArrayList<String> tabComplete(CommandSender pSender, AParamCommand pCommand, String[] pArgs)
  {
    String tLabel = this.mLabels[0] + ':';
    String tPart = "";
    if (CollUtil.isNotEmpty(pArgs))
    {
      // Lowercasing makes the prefix match case-insensitive. For example, "W:Wor" gives label "w:"
      // and part "wor", which matches a world named "World" and suggests "w:World".
      String[] tParts = pArgs[(pArgs.length - 1)].toLowerCase().split(":", 2);
      if (tParts.length >= 1) {
        tLabel = tParts[0] + ':';
      }
      if (tParts.length >= 2) {
        tPart = tParts[1];
      }
    }
    ArrayList<String> tFitStrs = new ArrayList<String>();
    for (World sWorld : Bukkit.getWorlds())
    {
      String tCase = sWorld.getName();
      if (tCase.toLowerCase().startsWith(tPart))
      {
        tFitStrs.add(tLabel + tCase);
        // Only the first 50 matches are kept. The default key is appended after the loop whatever
        // the typed prefix, so up to 51 entries are returned.
        if (tFitStrs.size() >= 50) {
          break;
        }
      }
    }
    tFitStrs.add(tLabel + ItemHandler.mDefaultWorld.getRawKey());
    return tFitStrs;
  }
  
  @Override
  public ArrayList<String> getHelp()
  {
    ArrayList<String> help = new ArrayList<String>();
    help.add(CFG.cmd_color + "  " + Arrays.toString(this.mLabels));
    help.add(CFG.help_color + "    设置操作的世界,\"" + ItemHandler.mDefaultWorld.getRawKey() + "\"代表默认世界");
    help.add(CFG.help_color + "    如果未设置,则为默认世界配置");
    return help;
  }
}
