/*
 * Handles the d: and damage: parameters by turning "*" into -1 and any other value into a short
 * stored as mDamage, and suggests damage values for tab completion from the item the sender holds.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.command.AParamCommand;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ParamDamage extends AParam {
	
	public ParamDamage(BanItem pPlugin,AnalyseMan pAnalyor) {
		super(pPlugin,pAnalyor);
		mLabels = new String[]{"d","damage"};
	}
	
	@Override
	public AnalyseResult handle(CommandSender pSender,AnalyseResult pCmdParam, String pArg) {
		int tDamage = 0;
		// Trimming lets a quoted value with surrounding spaces, such as d:" 3 ", still parse.
		pArg = pArg.trim();
		if("*".equals(pArg))tDamage = -1;
		else{
			try {
				// parseShort rejects anything outside -32768..32767, for example "40000", and the
				// check below rejects values under -1, so the accepted range is -1..32767.
				tDamage = Short.parseShort(pArg);
			} catch (NumberFormatException nfexp) {
				return pCmdParam.buildError("["+pArg+"]不是正确的Damage值");
			}
		}
		if( tDamage < -1 ) return pCmdParam.buildError("["+pArg+"]不是正确的Damage值");
		pCmdParam.mDamage = tDamage;
		return pCmdParam.buildSuccess();
	}
	
	@Override
	public ArrayList<String> tabComplete(CommandSender pSender,AParamCommand pCommand, String[] pArgs) {
		// The HashSet drops duplicates, such as a held item with durability 0 alongside the
		// literal "0", but it does not keep any order.
		HashSet<String> list = new HashSet<String>();
		if(pArgs==null||pArgs.length==0) return new ArrayList<String>(list);
		String params[] =pArgs[pArgs.length-1].split(":", 2);
		String tLabel = params[0]+":";
		ItemStack itemInHand = null;
		// Only a player can hold an item, so other senders get no durability-based suggestion.
		if(pSender instanceof Player){
			itemInHand = BukkitUtil.getItemInMainHand((Player)pSender);
			if(!BukkitUtil.isValidItem(itemInHand)) itemInHand = null;
		}
		if(params.length==2 &&  !params[1].isEmpty() ){
			// Once a value has been typed, a leading "-" offers only -1, and digits are offered
			// only when they begin the held item's durability.
			if(params[1].startsWith("-")){
				list.add(tLabel+"-1");
			}else{
				if(itemInHand!=null && (itemInHand.getDurability()+"").startsWith(params[1]))
					list.add(tLabel+params[1]);
			}
		}else{
			// With no value typed, the suggestions are the held item's durability, if there is
			// one, plus 0 and -1.
			if(itemInHand!=null) list.add(tLabel+itemInHand.getDurability());
			list.add(tLabel+"0");
			list.add(tLabel+"-1");
		}
		
		return new ArrayList<String>(list);
	}
	
	@Override
	public ArrayList<String> getHelp() {
		ArrayList<String> help = new ArrayList<String>();
		help.add(CFG.cmd_color +"  "+Arrays.toString(mLabels));
		help.add(CFG.help_color+"    设置物品的子id值");
		help.add(CFG.help_color+"    值为整数,必须大于等于-1,且在short类型范围内");
		return help;
	}
	
}
