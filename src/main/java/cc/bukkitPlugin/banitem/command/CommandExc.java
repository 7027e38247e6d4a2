/*
 * Routes the banitem command. The constructor binds this object as the plugin command's executor
 * and tab completer and registers the sub-commands under their lower-cased labels. Each call looks
 * up the first argument case-insensitively and hands the remaining arguments to the chosen
 * sub-command. AParamCommand reads the AnalyseMan in its constructor, so that manager is created
 * before any sub-command is registered.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseMan;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.plugin.command.ICommandExc;
import cc.bukkitPlugin.banitem.commons.plugin.command.TACommandBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;

/**
 * Executor and tab completer of the "banitem" command. The first argument picks the sub-command,
 * which gets the rest.
 */
public class CommandExc implements CommandExecutor,TabCompleter,ICommandExc<BanItem>{

	private final BanItem mPlugin;
	private final AnalyseMan mAnalyseMan;
	/** Sub-commands by lower-case label, in help order */
	private final LinkedHashMap<String,TACommandBase<BanItem,CommandExc>> mCommands=new LinkedHashMap<String,TACommandBase<BanItem,CommandExc>>();

	public CommandExc(BanItem pPlugin){
		mPlugin=pPlugin;
		mAnalyseMan=new AnalyseMan(pPlugin);
		// The label must be declared by the plugin for getCommand to find it.
		PluginCommand tCommand=pPlugin.getCommand(getCommandLabel());
		tCommand.setExecutor(this);
		tCommand.setTabCompleter(this);

		register(new CommandAdd(this));
		register(new CommandRemove(this));
		register(new CommandShow(this));
		register(new CommandScan(this));
		register(new CommandNBTDump(this));
		register(new CommandParam(this));
		register(new CommandReload(this));
	}

	private void register(TACommandBase<BanItem,CommandExc> pCommand){
		// Registering two commands with the same label keeps only the later one.
		mCommands.put(pCommand.getLabel().toLowerCase(),pCommand);
	}

	public AnalyseMan getAnalyManager(){
		return mAnalyseMan;
	}

	@Override
	public BanItem getPlugin(){
		return mPlugin;
	}

	@Override
	public String getCommandLabel(){
		return "banitem";
	}

	@Override
	public boolean onCommand(CommandSender pSender,Command pCommand,String pLabel,String[] pArgs){
		// Both a bare "/banitem" and "/banitem help" show the full help.
		if(pArgs.length==0||pArgs[0].equalsIgnoreCase("help")){
			return sendHelp(pSender);
		}
		TACommandBase<BanItem,CommandExc> tCommand=mCommands.get(pArgs[0].toLowerCase());
		if(tCommand==null){
			Log.send(pSender,"§c未知的子命令 "+pArgs[0]);
			return sendHelp(pSender);
		}
		// For example, "/banitem Add i:stone d:3" calls the add command with label "Add" and
		// arguments ["i:stone", "d:3"].
		return tCommand.execute(pSender,pArgs[0],Arrays.copyOfRange(pArgs,1,pArgs.length));
	}

	/**
	 * Sends the help lines of every sub-command; each command leaves out what the sender may not
	 * use.
	 */
	private boolean sendHelp(CommandSender pSender){
		for(TACommandBase<BanItem,CommandExc> sCommand:mCommands.values()){
			for(String sLine:sCommand.getHelp(pSender,sCommand.getLabel())){
				Log.send(pSender,sLine);
			}
		}
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender pSender,Command pCommand,String pAlias,String[] pArgs){
		ArrayList<String> tTabs=new ArrayList<String>();
		// While the first word is being typed, labels that start with it (ignoring case) and that
		// the sender may use are offered; for example, "re" offers remove and reload.
		if(pArgs.length<=1){
			String tPart=pArgs.length==0?"":pArgs[0].toLowerCase();
			for(TACommandBase<BanItem,CommandExc> sCommand:mCommands.values()){
				String tLabel=sCommand.getLabel();
				if(tLabel.toLowerCase().startsWith(tPart)&&sCommand.hasCmdPermission(pSender)){
					tTabs.add(tLabel);
				}
			}
			return tTabs;
		}
		TACommandBase<BanItem,CommandExc> tCommand=mCommands.get(pArgs[0].toLowerCase());
		// Unknown sub-commands and sub-commands the sender lacks permission for get no
		// completions.
		if(tCommand==null||!tCommand.hasCmdPermission(pSender)){
			return tTabs;
		}
		List<String> tSubTabs=tCommand.getTabSubCmd(pSender,pArgs[0],Arrays.copyOfRange(pArgs,1,pArgs.length));
		// A sub-command may return null, which is treated as no completions.
		if(tSubTabs!=null){
			tTabs.addAll(tSubTabs);
		}
		return tTabs;
	}
}
