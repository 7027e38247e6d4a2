/*
 * Stores the nv/nbtvalue argument as the NBT value on the analysis result. It completes the value
 * from the real NBT of the held item, or of the first non-air block within 8 blocks in sight.
 * Completion re-analyses the whole command through AnalyseMan to find the nbt label already given.
 * That label's path selects a parent compound, and its last part selects the key whose value is
 * offered. Values are shown without a type suffix and filtered by a case-insensitive prefix.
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

public class ParamNBTValue extends AParam {

	public ParamNBTValue(BanItem pPlugin, AnalyseMan pAnalyor) {
		super(pPlugin, pAnalyor);
		mLabels = new String[] { "nv", "nbtvalue" };
	}

	@Override
	public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg) {
		pCmdParam.mNBTValue = pArg;
		return pCmdParam.buildSuccess();
	}

	@Override
	public ArrayList<String> getHelp() {
		ArrayList<String> help = new ArrayList<String>();
		help.add(CFG.cmd_color + "  " + Arrays.toString(mLabels));
		help.add(CFG.help_color + "    设置配置物品的NBT标签的值");
		help.add(CFG.help_color + "    可以使用/banitem nbtdump命令来查看物品NBT的值");
		help.add(CFG.help_color + "    Tab补全会尝试读取当前手上的物品的NBT值并和设定的NBT标签对应");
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
		if (tNBTTag == null) {
			return tList;
		}
		// Parsing the full argument list lets the nbt label given on the same command line steer
		// value completion.
		AnalyseResult tCmdParam = mAnalyor.buildParam(pSender, pCommand, pArgs, true);

		String tNBTLabel = null;
		if (tCmdParam.mNBTLabel != null) {
			List<String> tPathParts = NBTData.deserializeNBTPath(tCmdParam.mNBTLabel);
			// The last part is the key, and the others lead to its parent compound. If they do not
			// reach a compound, the label is dropped and every value of the root compound is
			// offered.
			if (tPathParts.size() >= 1) {
				tNBTLabel = tPathParts.remove(tPathParts.size() - 1);
				Object tTargetNBTTag = NBTData.getNBTValueForPath(tNBTTag, tPathParts, false);
				if (NBTUtil.isNBTTagCompound(tTargetNBTTag)) {
					tNBTTag = tTargetNBTTag;
				} else {
					tNBTLabel = null;
				}
			} else {
				// An empty path list falls back to matching the raw label as a key.
				tNBTLabel = tCmdParam.mNBTLabel;
			}
		}

		String tValuePart = "";
		// Without a colon the prefix stays empty, so every value passes the filter.
		if (params.length == 2) {
			tValuePart = params[1].toLowerCase();
		}

		Map<String, Object> tNBTContents = BINBTUtil.getNBTTagCompoundValue(tNBTTag);
		for (Map.Entry<String, Object> sEntry : tNBTContents.entrySet()) {
			// Only an entry whose key equals the label exactly, case-sensitive, is kept. With no
			// label, every entry of the compound is listed.
			if (tNBTLabel != null && !tNBTLabel.equals(sEntry.getKey())) {
				continue;
			}
			String sNBTStringValue = NBTUtil.getNBTBaseValueWithoTypeSuffix(sEntry.getValue());
			if (sNBTStringValue.toLowerCase().startsWith(tValuePart)) {
				tList.add(tLabel + AnalyseMan.wrapIfExistSpace(sNBTStringValue));
				// The total number of suggestions is capped at 100.
				if (tList.size() >= 100) {
					return tList;
				}
			}
		}
		return tList;
	}
}
