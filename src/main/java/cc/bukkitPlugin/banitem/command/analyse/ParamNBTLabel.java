/*
 * Stores the nl/nbtlabel argument as the NBT path on the analysis result, and completes that path
 * from real NBT data. The data comes from the player's held item or, when the hand is empty, from
 * the first non-air block within 8 blocks along their line of sight. The text after the colon is
 * split into path parts. All parts but the last lead to a nested compound, and the last is a
 * case-insensitive key prefix. Matching keys are offered as full paths. When exactly one key
 * matches, completion goes one level deeper and also lists that key's children.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.datanode.NBTData;
import cc.bukkitPlugin.banitem.command.AParamCommand;
import cc.bukkitPlugin.banitem.commons.nmsutil.nbt.NBTUtil;
import cc.bukkitPlugin.banitem.util.BINBTUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockIterator;

public class ParamNBTLabel extends AParam {

    public ParamNBTLabel(BanItem pPlugin, AnalyseMan pAnalyor) {
        super(pPlugin, pAnalyor);
        mLabels = new String[] { "nl", "nbtlabel" };
    }

    @Override
    public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg) {
        // The path is not checked against any NBT here. ParamItem.handle refuses an item once this
        // is set, and ParamNBTValue completion reads it back.
        pCmdParam.mNBTLabel = pArg;
        return pCmdParam.buildSuccess();
    }

    @Override
    public ArrayList<String> getHelp() {
        ArrayList<String> help = new ArrayList<String>();
        help.add(CFG.cmd_color + "  " + Arrays.toString(mLabels));
        help.add(CFG.help_color + "    设置配置的物品的NBT标签");
        help.add(CFG.help_color + "    Tab补全会尝试读取当前手上物品的NBT标签");
        return help;
    }

    @Override
    public ArrayList<String> tabComplete(CommandSender pSender, AParamCommand pCommand, String[] pArgs) {
        ArrayList<String> tList = new ArrayList<String>();
        if (pArgs == null || pArgs.length == 0) {
            return tList;
        }
        String[] params = pArgs[pArgs.length - 1].split(":", 2);
        String tLabel = params[0] + ":";

        ItemStack checkItem = null;
        Object tNBTTag = null;
        if (pSender instanceof Player) {
            Player tPlayer = (Player) pSender;
            checkItem = tPlayer.getItemInHand();
            if (checkItem == null || checkItem.getType() == Material.AIR) {
                Block tblock = null;
                // The iterator walks the sight line up to distance 8. If every block is air,
                // tblock ends as the last block visited, or null when nothing was yielded.
                BlockIterator iterator = new BlockIterator(tPlayer, 8);
                while (iterator.hasNext()) {
                    tblock = iterator.next();
                    if (tblock != null && tblock.getType() != Material.AIR) {
                        break;
                    }
                }
                tNBTTag = BINBTUtil.getNBTTagCompound(tblock);
            } else {
                tNBTTag = NBTUtil.getItemNBT(checkItem);
            }
        }
        // Non-players and targets from which no tag was obtained get no suggestions.
        if (tNBTTag == null) {
            return tList;
        }
        List<String> tPathParts;
        if (params.length == 2 && !params[1].isEmpty()) {
            tPathParts = NBTData.deserializeNBTPath(params[1]);
        } else {
            tPathParts = new ArrayList<String>(0);
        }
        // the last path part is the partial key, compared case-insensitively
        String tPartLabel = tPathParts.isEmpty() ? "" : tPathParts.remove(tPathParts.size() - 1).toLowerCase();
        // This resolves the compound addressed by the completed path parts. If it is not a
        // compound, the loop below does not run and the list stays empty.
        tNBTTag = NBTData.getNBTValueForPath(tNBTTag, tPathParts, false);
        // Limits descent to a single extra level.
        boolean tDeep = false;
        while (BINBTUtil.isNBTTagCompound(tNBTTag)) {
            Map<String, Object> tNBTContents = BINBTUtil.getNBTTagCompoundValue(tNBTTag);
            String tPathPrefix = NBTData.serializeNBTPath(tPathParts);
            String tFindLabel = null;
            int tCatchCount = 0;
            // Cleared so that after the scan it holds the value of the last matching key, which is
            // the next level to list when exactly one key matched.
            tNBTTag = null;
            for (Map.Entry<String, Object> sEntry : tNBTContents.entrySet()) {
                String tKey = sEntry.getKey();
                if (tKey.toLowerCase().startsWith(tPartLabel)) {
                    tCatchCount += 1;
                    tList.add(tLabel + AnalyseMan.wrapIfExistSpace(NBTData.appendNBTPath(tPathPrefix, tKey)));
                    tFindLabel = tKey;
                    tNBTTag = sEntry.getValue();
                    // The total number of suggestions is capped at 100.
                    if (tList.size() >= 100) {
                        return tList;
                    }
                }
            }
            // descend one level when exactly one key matched
            if (tCatchCount != 1 || tDeep) {
                break;
            } else {
                // Example: for 'nl:dis' on a tag whose only key starting with 'dis' is 'display',
                // 'display' is offered, then its child keys are offered under the 'display'
                // prefix. Children are not expanded further because tDeep is now set.
                tDeep = true;
                tPathParts.add(tFindLabel);
                // The user has typed nothing under the new key, so its children are listed
                // unfiltered.
                tPartLabel = "";
            }
        }
        return tList;
    }
}
