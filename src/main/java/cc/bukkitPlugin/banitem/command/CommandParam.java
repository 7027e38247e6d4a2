/*
 * Shows help for the command parameter modules kept by the executor's AnalyseMan. With no
 * arguments or "help", it prints the manager's overall help. With one argument, it prints the help
 * of the module that uses that label. Any larger argument count is an error.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.command.analyse.AParam;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseMan;
import cc.bukkitPlugin.banitem.commons.plugin.command.TACommandBase;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

public class CommandParam extends TACommandBase<BanItem,CommandExc>{

	protected final AnalyseMan mAnalyseMan;

	public CommandParam(CommandExc pExector){
		super(pExector,1);
		mAnalyseMan=pExector.getAnalyManager();
		// The module labels are copied in once at construction, so modules registered with the
		// manager later are not in this list.
		mSubCmd.addAll(mAnalyseMan.keySet());
	}

	@Override
	public boolean execute(CommandSender pSender, String pLabel, String[] pArgs){
		if(!hasCmdPermission(pSender)){
			return noPermission(pSender,mLastConstructPermisson);
		}
		// Because of short-circuit evaluation, pArgs[0] is read only when at least one argument
		// exists.
		if(pArgs.length==0||pArgs[0].equalsIgnoreCase("help")){
			return send(pSender,mAnalyseMan.getHelp());
		}
		if(pArgs.length==1){
			AParam tModel=mAnalyseMan.getParamModel(pArgs[0]);
			if(tModel==null){
				return send(pSender,"§c不存在使用["+pArgs[0]+"]标签的参数模块");
			}
			return send(pSender,tModel.getHelp());
		}
		return errorArgsNumber(pSender, pArgs.length);
	}

	@Override
	public ArrayList<String> getHelp(CommandSender pSender,String pLabel){
		ArrayList<String> tHelps=new ArrayList<String>();
		if(hasCmdPermission(pSender)){
			tHelps.add(CFG.cmd_color+mMainCmdLabel+" param [参数标签]");
			tHelps.add(CFG.help_color+"获取插件命令参数的说明");
		}
		return tHelps;
	}

}
