/*
 * Removes an item configuration entry described by command parameters. The parameters are damage,
 * item, NBT label, NBT value, world and prefer list. After the permission and help checks,
 * buildParam parses the arguments and damage defaults are applied to the result. The result then
 * goes either to a named prefer list or to the item list of the given world type. Both lists
 * report their outcome to the sender through remove.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.itemlist.ModelItemList;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseResult;
import cc.bukkitPlugin.banitem.command.analyse.ParamDamage;
import cc.bukkitPlugin.banitem.command.analyse.ParamItem;
import cc.bukkitPlugin.banitem.command.analyse.ParamNBTLabel;
import cc.bukkitPlugin.banitem.command.analyse.ParamNBTValue;
import cc.bukkitPlugin.banitem.command.analyse.ParamPreferList;
import cc.bukkitPlugin.banitem.command.analyse.ParamWorld;
import cc.bukkitPlugin.banitem.manager.ItemManager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public class CommandRemove extends AParamCommand{
	
	public CommandRemove(CommandExc pExector){
		super(pExector);
		
		registerParam(ParamDamage.class);
		registerParam(ParamItem.class);
		registerParam(ParamNBTLabel.class);
		registerParam(ParamNBTValue.class);
		registerParam(ParamWorld.class);
		registerParam(ParamPreferList.class);
	}

	@Override
	public boolean execute(CommandSender pSender, String pLabel, String[] pArgs){
		if(!hasCmdPermission(pSender)){
			return noPermission(pSender,mLastConstructPermisson);
		}
		if(pArgs.length==1 && pArgs[0].equalsIgnoreCase("help")){
			return help(pSender,pLabel);
		}
		AnalyseResult tCmdParam=buildParam(pSender, pArgs, true,false);
		if(tCmdParam.mBuildError){
			return send(pSender,tCmdParam.mBuildErrorMsg);
		}
		// Damage defaults are filled into the result before either list reads it.
		applyDamageDefaults(tCmdParam);
		ItemManager tItemMan=mPlugin.getManager(ItemManager.class);
		// A prefer list takes precedence: when one is named, the world parameter does not choose
		// the target list.
		if(tCmdParam.mPreferList!=null){
			ModelItemList tPreferList=tItemMan.getPreferList(tCmdParam.mPreferList);
			// An unknown list name is reported and nothing is removed.
			if(tPreferList==null){
				return send(pSender,"§c自定义列表 "+tCmdParam.mPreferList+" 不存在");
			}
			tPreferList.remove(pSender,tCmdParam);
		}
		else{
			tItemMan.getWorldTypeItem(tCmdParam.mWorld).remove(pSender,tCmdParam);
		}
		return true;
	}

	@Override
	public ArrayList<String> getHelp(CommandSender pSender, String pLabel){
		ArrayList<String> helps=new ArrayList<String>();
		if(hasCmdPermission(pSender)){
			helps.add(CFG.cmd_color+mMainCmdLabel+" remove [参数:值]...");
			// getAllowParam lists the parameters registered in the constructor.
			helps.add(CFG.help_color+"可选的参数: "+this.getAllowParam());
			helps.add(CFG.help_color+"从指定物品列表移除命令物品配置项");
		}
		return helps;
	}

}
