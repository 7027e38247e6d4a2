/*
 * Resolves the i/item argument to a Material on the analysis result, accepting either a numeric id
 * or an enum constant name. Tab completion prefers the player's held item and otherwise scans all
 * Material values by id or name prefix.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.command.AParamCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ParamItem extends AParam {

	public ParamItem(BanItem pPlugin, AnalyseMan pAnalyor) {
		super(pPlugin, pAnalyor);
		mLabels = new String[] { "i", "item" };
	}

	@Override
	public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg) {
		// Ordering rule: once an nbt label has been parsed, setting the item fails.
		if (pCmdParam.mNBTLabel != null) {
			return pCmdParam.buildError("参数[" + pArg + "]必须在参数[nbt]前设置");
		}
		// All-digit input is treated as a numeric id. A digit string too long for int still
		// throws, and the catch reports that as a format error.
		if (Pattern.matches("\\d+", pArg)) {
			try {
				int id = Integer.parseInt(pArg);
				@SuppressWarnings("deprecation")
				Material tMaterial = Material.getMaterial(id);
				pCmdParam.mItem = tMaterial;
				// An unknown id gives null, and AIR is refused as well. Both fail, and mItem is
				// left holding that rejected value.
				if (pCmdParam.mItem == Material.AIR || pCmdParam.mItem == null) {
					return pCmdParam.buildError("id为[" + pArg + "]的物品不存在");
				}
			} catch (NumberFormatException nfexp) {
				return pCmdParam.buildError("不是正确的数字格式");
			}
		} else {
			// Names are compared against the enum constant name in upper case. For example,
			// 'stone' is looked up as 'STONE'.
			pArg = pArg.toUpperCase();
			pCmdParam.mItem = Material.getMaterial(pArg);
			if (pCmdParam.mItem == Material.AIR || pCmdParam.mItem == null) {
				return pCmdParam.buildError("名字为[" + pArg + "]的物品不存在");
			}
		}
		return pCmdParam.buildSuccess();
	}

	@Override
	public ArrayList<String> getHelp() {
		ArrayList<String> help = new ArrayList<String>();
		help.add(CFG.cmd_color + "  " + Arrays.toString(mLabels));
		help.add(CFG.help_color + "    设置配置的物品类型");
		help.add(CFG.help_color + "    输入可以为数字,也可以是物品英文ID");
		return help;
	}

	@Override
	@SuppressWarnings("deprecation")
	public ArrayList<String> tabComplete(CommandSender pSender, AParamCommand pCommand, String[] pArgs) {
		ArrayList<String> list = new ArrayList<String>();
		if (pArgs == null || pArgs.length == 0) {
			return list;
		}
		String[] params = pArgs[pArgs.length - 1].split(":", 2);
		String tLabel = params[0] + ":";
		// itemInHand stays null for non-players and for an empty hand, which makes completion fall
		// back to scanning every Material.
		ItemStack itemInHand = null;
		if (pSender instanceof Player) {
			itemInHand = ((Player) pSender).getItemInHand();
			if (itemInHand == null || itemInHand.getType() == Material.AIR) {
				itemInHand = null;
			}
		}
		if (params.length == 2 && !params[1].isEmpty()) {
			String part = params[1].toUpperCase();
			// Digit prefixes with a leading zero, such as '05', get no numeric suggestions, while
			// a lone '0' is still allowed.
			if (part.matches("\\d+") && !part.matches("0+\\d+")) {
				// If the held item's id fits the prefix, only that id is offered. Otherwise every
				// Material id with the prefix is offered, capped at 100.
				if (itemInHand != null && (itemInHand.getTypeId() + "").startsWith(part)) {
					list.add(tLabel + itemInHand.getTypeId());
				} else {
					for (Material tMaterial : Material.values()) {
						if ((tMaterial.getId() + "").startsWith(part)) {
							list.add(tLabel + tMaterial.getId());
							if (list.size() >= 100) {
								return list;
							}
						}
					}
				}
			}
			// A prefix made only of digits never matches [A-Z_]+, so at most one of the two
			// branches adds entries.
			if (part.matches("[A-Z_]+")) {
				if (itemInHand != null && itemInHand.getType().name().startsWith(part)) {
					list.add(tLabel + itemInHand.getType());
				} else {
					for (Material tMaterial : Material.values()) {
						if (tMaterial.name().startsWith(part)) {
							list.add(tLabel + tMaterial.name());
							if (list.size() >= 100) {
								return list;
							}
						}
					}
				}
			}
		} else {
			// With nothing typed after the colon, the held item's name and id are suggested.
			// Without a held item, the sender gets a chat hint and no candidates.
			if (itemInHand != null) {
				list.add(tLabel + itemInHand.getType().name());
				list.add(tLabel + itemInHand.getTypeId() + "");
			} else {
				pSender.sendMessage("请至少拿个东西在手上或者写点提示");
			}
		}
		return list;
	}
}
