/*
 * Lists the NBT of the item in the sender's main hand as clickable chat lines. If the hand holds
 * no valid item, it lists the NBT of the first valid block along the player's line of sight within
 * 8 blocks. execute first resolves the root tag, then optionally descends into the compound named
 * by the path parameter, then prints a header, a link back to the parent path, and one line per
 * key. Leaf keys get a button that suggests a "/banitem add" command. Compound keys get a link
 * that reruns nbtdump one level deeper, so browsing is done through repeated command runs with no
 * stored state.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.datanode.NBTData;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseMan;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseResult;
import cc.bukkitPlugin.banitem.command.analyse.ParamNBTLabel;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.nmsutil.nbt.NBTUtil;
import cc.bukkitPlugin.banitem.commons.tellraw.ClickEvent;
import cc.bukkitPlugin.banitem.commons.tellraw.Color;
import cc.bukkitPlugin.banitem.commons.tellraw.Format;
import cc.bukkitPlugin.banitem.commons.tellraw.HoverEvent;
import cc.bukkitPlugin.banitem.commons.tellraw.Tellraw;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;
import cc.bukkitPlugin.banitem.util.BINBTUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockIterator;

public class CommandNBTDump extends AParamCommand{

	public CommandNBTDump(CommandExc pExector){
		super(pExector,0,"nbtdump");
		
		// ParamNBTLabel is the only parameter registered here; its value lands in mNBTLabel and
		// selects the compound to list.
		registerParam(ParamNBTLabel.class);
	}

	@Override
	public boolean execute(CommandSender pSender, String pLabel, String[] pArgs){
		if(!hasCmdPermission(pSender)){
			return noPermission(pSender, mLastConstructPermisson);
		}
		// Help is handled before the console check, so the console can still read the usage.
		if(pArgs.length==1 && pArgs[0].equalsIgnoreCase("help")){
			return help(pSender,pLabel);
		}
		// Both NBT sources need a Player: the main-hand item and the player's line of sight.
		if(!(pSender instanceof Player)){
			return consoleNotAllow(pSender);
		}
		Player tPlayer=(Player)pSender;
		AnalyseResult tCmdParam=buildParam(pSender, pArgs, false,false);
		if(tCmdParam.mBuildError){
			return send(pSender,tCmdParam.mBuildErrorMsg);
		}
		Object tNBTTag=null;
		// tDamage feeds the d: value of every suggested add command: the block's data value in the
		// block branch, the item's durability in the item branch.
		int tDamage=0;
		ItemStack tItem=BukkitUtil.getItemInMainHand(tPlayer);
		if(!BukkitUtil.isValidItem(tItem)){
			Block tTargetBlock=null;
			// The iterator walks outward along the player's view up to distance 8, and the first
			// block that passes isValidBlock is used.
			for(BlockIterator iterator=new BlockIterator(tPlayer,8);iterator.hasNext();){
				Block tBlock=iterator.next();
				if(BukkitUtil.isValidBlock(tBlock)){
					tTargetBlock=tBlock;
					break;
				}
			}
			if(tTargetBlock==null){
				return send(pSender,"§c你必须在距离为8内盯着任意方块");
			}
			tDamage=tTargetBlock.getData();
			tNBTTag=BINBTUtil.getNBTTagCompound(tTargetBlock);
			// An empty compound counts as no NBT, so the listing is never blank.
			if(NBTUtil.getNBTTagCompoundValue(tNBTTag).isEmpty()){
				return send(pSender,"§c当前注视着的方块没有NBT("+tTargetBlock.getX()+","+tTargetBlock.getY()+","+tTargetBlock.getZ()+")");
			}
		}
		else{
			tDamage=tItem.getDurability();
			tNBTTag=NBTUtil.getItemNBT(tItem);
			if(NBTUtil.getNBTTagCompoundValue(tNBTTag).isEmpty()){
				return send(pSender,"§c当前手上的物品没有NBT");
			}
		}
		// With no path, tPathStr is empty, so the header reads "./" and the child paths below are
		// appended from the root.
		String tPathStr=tCmdParam.mNBTLabel==null?"":tCmdParam.mNBTLabel;
		List<String> tPathParts= new ArrayList<String>(0);
		if(tCmdParam.mNBTLabel!=null){
			tPathParts=NBTData.deserializeNBTPath(tPathStr);
			// A null result means the path does not resolve inside the root tag.
			Object tTargetNBT=NBTData.getNBTValueForPath(tNBTTag, tPathParts, false);
			String tSeePath=tPathStr.replaceAll(NBTData.PATH_SPLIT_REGX, "/");
			if(tTargetNBT==null){
				return send(pSender,"§cNBT路径  "+tSeePath+" 下无NBT值");
			}
			// Only a compound can be listed, because the listing below reads it as a key-to-value
			// map.
			if(!BINBTUtil.isNBTTagCompound(tTargetNBT)){
				return send(pSender,"§cNBT路径  "+tSeePath+" 下的NBT值类型不是容器类型,因此无法显示详细");
			}
			tNBTTag=tTargetNBT;
		}
		send(pSender,ChatColor.YELLOW+"================================");
		send(pSender,ChatColor.YELLOW+"    当前路径: ./"+tPathStr.replaceAll(NBTData.PATH_SPLIT_REGX,"/"));
		Tellraw tPrefix=Tellraw.cHead(Log.getMsgPrefix()+"     "+CFG.cfg_color);
		// The back link appears only below the root, so at the root there is nothing to go up to.
		if(!tPathParts.isEmpty()){
			//返回上一级 
			String tLastLabel=tPathParts.remove(tPathParts.size()-1);
			Tellraw tReturnBtn=new Tellraw(CFG.link_color+"返回上一级",Color.blue);
			tReturnBtn.getChatStyle().setFormat(Format.underline);
			String tFloorPath=AnalyseMan.wrapIfExistSpace(NBTData.serializeNBTPath(tPathParts));
			tReturnBtn.getChatStyle().setHoverEvent(HoverEvent.Action.show_text,"./"+tFloorPath.replaceAll(NBTData.PATH_SPLIT_REGX,"/"));
			tReturnBtn.getChatStyle().setClickEvent(ClickEvent.Action.run_command,"/banitem nbtdump "+(tFloorPath.isEmpty()?"":"nl:"+tFloorPath));
			// The shared prefix is cloned so that adding the button does not change the prefix
			// used for the key lines.
			tPrefix.clone().addExtra(tReturnBtn).sendToPlayer(tPlayer);
			tPathParts.add(tLastLabel);
		}
		Map<String,Object> tContent=BINBTUtil.getNBTTagCompoundValue(tNBTTag);
		ArrayList<String> tKeyList=new ArrayList<String>(tContent.keySet());
		// Keys are compared ignoring case first and then by exact case, so keys that differ only
		// in case still get a fixed order; "Id" sorts before "id" because 'I' is less than 'i'.
		Collections.sort(tKeyList,new Comparator<String>(){
			@Override
			public int compare(String pStr1, String pStr2){
				int result=pStr1.compareToIgnoreCase(pStr2);
				if(result!=0){
					return result;
				}
				return pStr1.compareTo(pStr2);
			}
		});
		for(String sKey:tKeyList){
			// Each key starts from a fresh clone of the prefix, so no extras carry over between
			// lines.
			Tellraw tPrefixCopy=tPrefix.clone();
			Object tValue=tContent.get(sKey);
			if(tValue==null){
				continue;
			}
			// Any value that is neither a compound nor a list is treated as a leaf that can be
			// added as an nv: condition.
			if(!BINBTUtil.isNBTTagCompound(tValue) && !BINBTUtil.isNBTTagList(tValue)){
				String strValue=NBTUtil.getNBTBaseValueWithoTypeSuffix(tValue);
				//Copy Value
				Tellraw copy=new Tellraw(CFG.link_color+"复制",Color.blue);
				copy.getChatStyle().setFormat(Format.underline);
				copy.getChatStyle().setHoverEvent(HoverEvent.Action.show_text,"点击复制命令到聊天栏");
				// suggest_command puts the add command into the chat box for editing instead of
				// running it. The command combines the damage, the full path to this key and the
				// printed value.
				copy.getChatStyle().setClickEvent(ClickEvent.Action.suggest_command,"/banitem add d:"+tDamage+" nl:"+AnalyseMan.wrapIfExistSpace(NBTData.appendNBTPath(tPathStr, sKey))+" nv:"+AnalyseMan.wrapIfExistSpace(strValue));
				tPrefixCopy.addExtra(copy);
				tPrefixCopy.addText("  ");
				//NBTLabel
				Tellraw nbtLabel=new Tellraw(CFG.cfg_color+sKey,Color.light_purple);
				nbtLabel.getChatStyle().setHoverEvent(HoverEvent.Action.show_text, "类型:"+tValue.getClass().getSimpleName()+"\n值: "+strValue);
				tPrefixCopy.addExtra(nbtLabel);
			}
			else{
				Tellraw copy=new Tellraw(CFG.link_color+"复制",Color.blue);
				copy.getChatStyle().setFormat(Format.underline);
				copy.getChatStyle().setHoverEvent(HoverEvent.Action.show_text,"点击复制容器值到聊天栏");
				// For containers, the button only suggests the value's text, not an add command.
				copy.getChatStyle().setClickEvent(ClickEvent.Action.suggest_command,NBTUtil.getNBTBaseValueWithoTypeSuffix(tValue));
				tPrefixCopy.addExtra(copy);
				tPrefixCopy.addText("  ");

				Tellraw tNBTLabel;
				// Only compounds can be expanded. Lists are shown struck through, because a
				// non-compound target is refused above.
				if(BINBTUtil.isNBTTagCompound(tValue)){
					tNBTLabel=new Tellraw(sKey,Color.blue);
					tNBTLabel.getChatStyle().addFormat(Format.underline);
					tNBTLabel.getChatStyle().setHoverEvent(HoverEvent.Action.show_text,"类型:"+tValue.getClass().getSimpleName()+"\n点击展开");
					// Each expansion is a new command run, with the path extended by this key.
					tNBTLabel.getChatStyle().setClickEvent(ClickEvent.Action.run_command,"/banitem nbtdump nl:"+AnalyseMan.wrapIfExistSpace(NBTData.appendNBTPath(tPathStr, sKey)));
				}
				else{
					tNBTLabel=new Tellraw(sKey,Color.dark_gray);
					tNBTLabel.getChatStyle().addFormat(Format.strikethrough);
					tNBTLabel.getChatStyle().setHoverEvent(HoverEvent.Action.show_text,"类型:"+tValue.getClass().getSimpleName()+"\n无法展开");
				}
				tPrefixCopy.addExtra(tNBTLabel);
			}
			tPrefixCopy.sendToPlayer(tPlayer);
		}
		send(pSender,ChatColor.YELLOW+"=============END================");
		return true;
	}

	@Override
	public ArrayList<String> getHelp(CommandSender pSender, String pLabel){
		ArrayList<String> list=new ArrayList<String>();
		if(hasCmdPermission(pSender)){
			// Help lines are added only for senders with permission; others get an empty list.
			list.add(CFG.cmd_color+mMainCmdLabel+" nbtdump");
			list.add(CFG.help_color+"列出手上物品的NBT节点,如果手上没东西");
			list.add(CFG.help_color+"将会尝试列出鼠标所指方块的NBT节点");
		}
		return list;
	}
}
