/*
 * Extends the shared reload command with a "list" target. The "list" target reloads the
 * ItemManager's configuration under its own permission. Every other target, including the default,
 * is passed unchanged to the superclass. getHelp shows each target only to senders holding that
 * target's permission.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.commons.plugin.command.TCommandReload;
import cc.bukkitPlugin.banitem.manager.ItemManager;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public class CommandReload extends TCommandReload<BanItem,CommandExc>{

	public CommandReload(CommandExc pExector){
		super(pExector);
		mSubCmd.add("list");
	}

	@Override
	public boolean execute(CommandSender pSender, String pLabel, String[] pArgs){
		// More than one argument is refused here, before anything reaches the superclass.
		if(pArgs.length>1){
			return errorArgsNumber(pSender, pArgs.length);
		}
		// "plugin" is used only to decide whether the target is list. The superclass still
		// receives the original pArgs, so an empty argument array reaches it unchanged.
		String cmdLabel="plugin";
		if(pArgs.length>0){
			cmdLabel=pArgs[0];
		}
		if(cmdLabel.equalsIgnoreCase("list")){
			// The permission is checked for the "list" target specifically, not for the command as
			// a whole.
			if(!hasCmdPermission(pSender,"list")){
				return noPermission(pSender, mLastConstructPermisson);
			}
			mPlugin.getManager(ItemManager.class).reloadConfig(pSender);
			return true;
		}
		return super.execute(pSender, pLabel, pArgs);
	}

	@Override
	public ArrayList<String> getHelp(CommandSender pSender,String pLabel){
		ArrayList<String> list=new ArrayList<String>();
		String tUsagePrefix=CFG.cmd_color+mMainCmdLabel+" reload ";
		// Each usage line appears only when the sender holds that target's permission.
		if(hasCmdPermission(pSender,"plugin")){
			list.add(tUsagePrefix+"[plugin]");
			list.add(CFG.help_color+C("HelpReloadPlugin"));
		}
		if(hasCmdPermission(pSender,"config")){
			list.add(tUsagePrefix+"config");
			list.add(CFG.help_color+C("HelpReloadConfig"));
		}
		if(hasCmdPermission(pSender,"lang")){
			list.add(tUsagePrefix+"lang");
			list.add(CFG.help_color+C("HelpReloadLang"));
		}
		if(hasCmdPermission(pSender,"list")){
			list.add(tUsagePrefix+"list");
			list.add(CFG.help_color+"重新加载黑名单,禁用列表,NBT检查名单");
		}
		return list;
	}
}
