/*
 * Runs an inventory check through ItemCheck on every online player, or on one named player.
 * Results go to the command sender. An unknown or offline name is reported instead of being
 * checked. Tab completion offers the names of online players.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.ItemCheck;
import cc.bukkitPlugin.banitem.commons.plugin.command.TACommandBase;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandScan extends TACommandBase<BanItem,CommandExc>{

	public CommandScan(CommandExc pExector){
		super(pExector,1);
	}

	@Override
	public boolean execute(CommandSender pSender,String pLabel,String[] pArgs){
		if(!hasCmdPermission(pSender)){
			return noPermission(pSender,mLastConstructPermisson);
		}
		ArrayList<Player> scanPlayers=new ArrayList<Player>();
		if(pArgs.length==0){
			//检查所有玩家
			scanPlayers.addAll(Arrays.asList(BukkitUtil.getOnlinePlayers()));
		}
		else if(pArgs.length==1){
			// Bukkit returns null when no online player matches the name.
			Player tPlayer=Bukkit.getPlayer(pArgs[0]);
			if(tPlayer==null){
				return send(pSender,"§c玩家 "+pArgs[0]+" 未在线或不存在");
			}
			scanPlayers.add(tPlayer);
		}
		else{
			return errorArgsNumber(pSender, pArgs.length);
		}
		// The list can only be empty in the no-argument case, when nobody is online.
		if(scanPlayers.size()==0){
			return send(pSender,"§c当前没有任何玩家在线");
		}
		ItemCheck tcheckor=mPlugin.getManager(ItemCheck.class);
		for(Player sPlayer:scanPlayers){
			// Null entries from the online-player array are skipped.
			if(sPlayer==null){
				continue;
			}
			tcheckor.checkPlayerInv(sPlayer, pSender, true);
		}
		return true;
	}

	@Override
	public ArrayList<String> getHelp(CommandSender pSender,String pLabel){
		ArrayList<String> list=new ArrayList<String>();
		if(hasCmdPermission(pSender)){
			list.add(CFG.cmd_color+mMainCmdLabel+" scan [玩家名]");
			list.add(CFG.help_color+"扫描玩家背包,检查是否有黑名单物品");
			list.add(CFG.help_color+"如果未指定玩家,将扫描全部在线玩家");
			list.add(CFG.help_color+"此时可能会消耗较长时间,导致服务器大面积掉线");
		}
		return list;
	}

	@Override
	public ArrayList<String> getTabSubCmd(CommandSender pSender,String pLabel,String[] pArgs){
		ArrayList<String> players=new ArrayList<String>();
		for(Player sPlayer:BukkitUtil.getOnlinePlayers()){
			if(sPlayer!=null){
				players.add(sPlayer.getName());
			}
		}
		return players;
	}
}
