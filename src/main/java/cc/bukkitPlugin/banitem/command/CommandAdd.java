/*
 * Handles the add sub-command. It checks permission and parses the arguments through the shared
 * parameter parser with an item required. It then fills the damage defaults, validates and
 * normalises any NBT value, and hands the whole result either to a named prefer list or to the
 * world's item list, whose add call reports back to the sender.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.itemlist.ModelItemList;
import cc.bukkitPlugin.banitem.check.nbtvalue.ANBTValue;
import cc.bukkitPlugin.banitem.check.nbtvalue.ExpressNBTValue;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseResult;
import cc.bukkitPlugin.banitem.command.analyse.ParamConfiscate;
import cc.bukkitPlugin.banitem.command.analyse.ParamDamage;
import cc.bukkitPlugin.banitem.command.analyse.ParamDefNBTValue;
import cc.bukkitPlugin.banitem.command.analyse.ParamFlag;
import cc.bukkitPlugin.banitem.command.analyse.ParamItem;
import cc.bukkitPlugin.banitem.command.analyse.ParamNBTLabel;
import cc.bukkitPlugin.banitem.command.analyse.ParamNBTValue;
import cc.bukkitPlugin.banitem.command.analyse.ParamPreferList;
import cc.bukkitPlugin.banitem.command.analyse.ParamReason;
import cc.bukkitPlugin.banitem.command.analyse.ParamWorld;
import cc.bukkitPlugin.banitem.manager.ItemManager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

/**
 * Adds a configured item entry. It adds to the named prefer list when one is given, otherwise to
 * the item list of the given world.
 */
public class CommandAdd extends AParamCommand{

	/**
	 * Only the parameter classes registered here are parsed, tab-completed and listed in help for
	 * this command.
	 */
	public CommandAdd(CommandExc pExector){
		super(pExector);

		registerParam(ParamConfiscate.class);
		registerParam(ParamDamage.class);
		registerParam(ParamFlag.class);
		registerParam(ParamItem.class);
		registerParam(ParamNBTLabel.class);
		registerParam(ParamNBTValue.class);
		registerParam(ParamDefNBTValue.class);
		registerParam(ParamReason.class);
		registerParam(ParamWorld.class);
		registerParam(ParamPreferList.class);
	}

	@Override
	public boolean execute(CommandSender pSender, String pLabel, String[] pArgs){
		if(!hasCmdPermission(pSender)){
			return noPermission(pSender,mLastConstructPermisson);
		}
		// A lone "help" argument shows the usage instead of being parsed as a parameter.
		if(pArgs.length==1 && pArgs[0].equalsIgnoreCase("help")){
			return help(pSender,pLabel);
		}
		// Passing true makes a missing item (neither i: nor a valid held item) an error, and
		// passing false rejects malformed or unknown parameters rather than skipping them.
		AnalyseResult tCmdParam=buildParam(pSender, pArgs, true,false);
		if(tCmdParam.mBuildError){
			return send(pSender,tCmdParam.mBuildErrorMsg);
		}
		// This runs before the NBT handling and the add, so an entry with an NBT label always
		// reaches the list with a damage value.
		applyDamageDefaults(tCmdParam);
		if(tCmdParam.mNBTValue!=null){
			// A script value must evaluate to a boolean before it is stored.
			String tValue=tCmdParam.mNBTValue.trim();
			// Only values starting with the script mark are checked, so a plain value such as
			// "foo" goes straight to createNBTValue.
			if(tValue.toLowerCase().startsWith(ExpressNBTValue.mHeadMark)
					&&!ExpressNBTValue.isValidExpress(tValue.substring(ExpressNBTValue.mHeadMark.length()),pSender,false)){
				return send(pSender,"§cNBT值 "+tCmdParam.mNBTValue+" 不是可用的JS表达式,配置项未添加");
			}
			tCmdParam.mNBTObjValue=ANBTValue.createNBTValue(pSender,tCmdParam.mNBTValue);
			// The stored text carries the type mark ("foo" is stored as "normal|foo"); the
			// existing-entry check compares against that text.
			if(tCmdParam.mNBTObjValue!=null){
				tCmdParam.mNBTValue=tCmdParam.mNBTObjValue.getRawValue();
			}
		}
		ItemManager tItemMan=mPlugin.getManager(ItemManager.class);
		// A named prefer list takes precedence over the world: when p: is given, the w: value is
		// not used for storing.
		if(tCmdParam.mPreferList!=null){
			ModelItemList tPreferList=tItemMan.getPreferList(tCmdParam.mPreferList);
			if(tPreferList==null){
				return send(pSender,"§c自定义列表 "+tCmdParam.mPreferList+" 不存在");
			}
			tPreferList.add(pSender,tCmdParam);
		}
		else{
			// buildParam has already replaced a missing world with the default world, so the world
			// passed here is never null.
			tItemMan.getWorldTypeItem(tCmdParam.mWorld).add(pSender,tCmdParam);
		}
		// Returns true even when the list declines the entry, because the list's add call reports
		// to the sender itself.
		return true;
	}

	@Override
	public ArrayList<String> getHelp(CommandSender pSender, String pLabel){
		ArrayList<String> helps=new ArrayList<String>();
		// A sender without permission gets no help lines, so the shared help listing leaves this
		// command out for them.
		if(hasCmdPermission(pSender)){
			helps.add(CFG.cmd_color+mMainCmdLabel+" add [参数:值]...");
			helps.add(CFG.help_color+"可选的参数: "+this.getAllowParam());
			helps.add(CFG.help_color+"添加物品配置项到指定物品列表");
		}
		return helps;
	}

}
