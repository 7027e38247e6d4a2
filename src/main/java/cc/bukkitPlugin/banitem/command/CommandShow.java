/*
 * Answers the show subcommand by listing every ban entry for one item that applies to a queried
 * world. After the permission and help checks, it parses the arguments into an AnalyseResult, then
 * looks the item up in the world's own list, in each list that world inherits, and in each prefer
 * list from the world's built prefer set. sendItemData prints each match as nested item, damage
 * and NBT sections, and uses sendBaseInfo for the confiscate, reason and flag fields they share.
 * Each section line carries a remove command that gains one more argument per nesting level.
 */
package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.check.datanode.BanData;
import cc.bukkitPlugin.banitem.check.datanode.DamageData;
import cc.bukkitPlugin.banitem.check.datanode.ItemData;
import cc.bukkitPlugin.banitem.check.datanode.NBTData;
import cc.bukkitPlugin.banitem.check.itemlist.ModelItemList;
import cc.bukkitPlugin.banitem.check.itemlist.WorldItemList;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseMan;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseResult;
import cc.bukkitPlugin.banitem.command.analyse.ParamDamage;
import cc.bukkitPlugin.banitem.command.analyse.ParamItem;
import cc.bukkitPlugin.banitem.command.analyse.ParamWorld;
import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

import org.bukkit.command.CommandSender;

public class CommandShow extends AParamCommand {
	
	public CommandShow(CommandExc pExector) {
		super(pExector);
		registerParam(ParamDamage.class);
		registerParam(ParamItem.class);
		registerParam(ParamWorld.class);
	}

	@Override
	public boolean execute(CommandSender pSender, String pLabel, String[] pArgs) {
		if(!hasCmdPermission(pSender)) return noPermission(pSender,mLastConstructPermisson);
		// 解析命令
		if(pArgs.length==1&&pArgs[0].equalsIgnoreCase("help")){
			return help(pSender,pLabel);
		}
		AnalyseResult tCmdParam = buildParam(pSender, pArgs, true, false);
		// On a parse error, only the error message is sent, and send's return value becomes the
		// command result.
		if( tCmdParam.mBuildError ) return send(pSender, tCmdParam.mBuildErrorMsg);
		
		send(pSender, "物品禁用信息查询");
		send(pSender, "type: "+tCmdParam.mItem.name()+"("+tCmdParam.mItem.getId()+")");
		// A null mDamage means no damage argument was given, and sendItemData then prints every
		// damage entry.
		send(pSender, "damage: "+(tCmdParam.mDamage==null?"未指定":tCmdParam.mDamage));
		send(pSender," ");
		boolean tFind = false;
		ItemManager tItemMan = mPlugin.getManager(ItemManager.class);
		// The LinkedHashSet puts the queried world's list first, keeps the rest in mBuildInhert's
		// iteration order, and prints a list that appears twice only once.
		LinkedHashSet<WorldItemList> tWorldList = new LinkedHashSet<WorldItemList>();
		HashSet<NoCaseKey> tPreferList = new HashSet<NoCaseKey>();
		
		WorldItemList tWorldItem = tItemMan.getWorldTypeItem(tCmdParam.mWorld);
		tWorldList.add(tWorldItem);
		tWorldList.addAll(tWorldItem.mBuildInhert);
		// The queried world's built prefer lists already hold the inherited ones, less its -name
		// exclusions.
		tPreferList.addAll(tWorldItem.mBuildPreferItemList);
		
		for(WorldItemList sWorldItem : tWorldList){
			ItemData tItemData ;
			if((tItemData = sWorldItem.mItems.get(tCmdParam.mItem)) == null) continue;
			tFind =true;
			// "来自" marks the queried world's own list and "继承自" an inherited one; the two are told
			// apart by comparing world keys.
			send(pSender, (tCmdParam.mWorld.equals(sWorldItem.getWorld())?"来自 ":"继承自 ")+sWorldItem.getCategoryDesc()+" 的配置");
			// A list other than the global one narrows the suggested remove command with w:.
			sendItemData(pSender, sWorldItem.getCategoryDesc(),tCmdParam, tItemData,sWorldItem.getWorld().equals(WorldItemList.mDefaultWorld)?null:"w:"+AnalyseMan.wrapIfExistSpace(sWorldItem.getWorld().getRawKey()));
			send(pSender," ");
		}
		for(NoCaseKey sKey : tPreferList){
			ModelItemList tItemList = tItemMan.getPreferList(sKey);
			ItemData tItemData ;
			// A name in the prefer set with no registered list is skipped without output.
			if(tItemList == null)continue;
			if((tItemData = tItemList.mItems.get(tCmdParam.mItem)) == null) continue;
			tFind =true;
			String tModelId = "自定义列表 "+tItemList.mModleName;
			send(pSender, "继承自 "+tModelId+" 的配置");
			sendItemData(pSender, tModelId, tCmdParam, tItemData,"pl:"+AnalyseMan.wrapIfExistSpace(tItemList.mModleName.getRawKey()));
			send(pSender," ");
		}
		// This is sent only when neither loop found the item in any list.
		if(!tFind) send(pSender, "未发现物品"+tCmdParam.mItem.name()+"("+tCmdParam.mItem.getId()+")"+"的禁用配置");
		return true;
	}
	
	/**
	 * When a damage value is given, only that entry prints, and a missing entry produces a single
	 * not-found line with no item header; otherwise every damage entry prints in the order the map
	 * returns its values.
	 */
	private void sendItemData(CommandSender pSender, String pCategory, AnalyseResult pCmdParam, ItemData pItemData, String pAppendCmd){
		ArrayList<DamageData> tPrintDamage = new ArrayList<DamageData>();
		if(pCmdParam.mDamage!=null){
			DamageData tDamageData = pItemData.mDamages.get(pCmdParam.mDamage);
			if(tDamageData==null){
				send(pSender, pCategory+" 物品["+pCmdParam.mItem.name()+"]中不存在子ID为["+pCmdParam.mDamage+"]的配置");
				return;
			}else{
				tPrintDamage.add(tDamageData);
			}
		}else{
			tPrintDamage.addAll( pItemData.mDamages.values());
		}
		
		String tMsgPrefix = CFG.cfg_color+"  >";
		String tJsonPrefix = Log.getMsgPrefix()+" "+tMsgPrefix;
		// For example, item id 1 with append "w:nether" gives "<label> remove i:1 w:nether";
		// damage 3 extends it with " d:3", and an NBT entry further adds nl: and, when it has a
		// value, nv:.
		String tCmdSuggest = mMainCmdLabel+" remove i:"+pCmdParam.mItem.getId();
		tCmdSuggest = tCmdSuggest+(StringUtil.isEmpty(pAppendCmd)?"":" "+pAppendCmd);
		sendJsonInfo(pSender, tJsonPrefix, pCmdParam.mItem.name()+"("+pCmdParam.mItem.getId()+")", tCmdSuggest);
		
		sendBaseInfo(pSender, pItemData, tMsgPrefix+"  ");
		for(DamageData sDamage : tPrintDamage){
			String tDamageSuggest = tCmdSuggest+" d:"+sDamage.mValue;
			sendJsonInfo(pSender, tJsonPrefix+"  ", ItemData.mDamageSectionPrefix + sDamage.mValue+":", tDamageSuggest);
			sendBaseInfo(pSender, sDamage, tMsgPrefix+"    ");
			for(NBTData sData : sDamage.mTypeNBT.keySet()){
				String tNBTLabel = sData.getRawNBTLabel();
				String tNLSuggest = tDamageSuggest+" nl:"+AnalyseMan.wrapIfExistSpace(tNBTLabel);
				
				// The section line suggests removal by label plus value, while the label line
				// below uses tNLSuggest, which carries the label alone.
				String tNVSuggest = tNLSuggest;
				if(sData.mNBTValue != null) 
					tNVSuggest = tNVSuggest+" nv:"+AnalyseMan.wrapIfExistSpace(sData.mNBTValue.getRawValue());
				
				sendJsonInfo(pSender, tJsonPrefix+"    ",sData.mSectionName + ":",tNVSuggest);
				sendBaseInfo(pSender, sData, tMsgPrefix+"      ");
				sendJsonInfo(pSender, tJsonPrefix+"      "+NBTData.SEC_NBT_LABEL+": ",tNBTLabel,tNLSuggest);
				if(sData.mNBTValue != null) send(pSender, tMsgPrefix+"      "+NBTData.SEC_NBT_VALUE+": "+sData.mNBTValue.getRawValue());
				if(sData.mNBTValue != null) send(pSender, tMsgPrefix+"      "+NBTData.SEC_DEF_NBT_VALUE+": "+sData.mDefNBTValue);
			}
		}
	}
	
	/**
	 * Only fields that are set are printed; flags are joined as ",A,B" and the leading comma is
	 * then removed, which isNotEmpty keeps from failing.
	 */
	private void sendBaseInfo(CommandSender pSender, BanData pData, String pPrefix){
		if( pData.mConfiscate != null) Log.send(pSender, pPrefix+BanData.SEC_CONFISCATE+": "+pData.mConfiscate);
		if( pData.mReason != null) Log.send(pSender,       pPrefix+BanData.SEC_REASON+": "+pData.mReason);
		if( CollUtil.isNotEmpty(pData.mFlags ) ) {
			StringBuilder tSB = new StringBuilder();
			for(Flag sFlag :pData.mFlags) {
				tSB.append(',').append(sFlag.getName());
			}
			Log.send(pSender, pPrefix+BanData.SEC_FLAG+": "+tSB.deleteCharAt(0).toString());
		}
	}

	@Override
	public ArrayList<String> getHelp(CommandSender pSender, String pLabel) {
		ArrayList<String> list = new ArrayList<String>();
		// Senders without the show permission get an empty help list.
		if( pSender.hasPermission(mPluginName+".show") ){
			list.add(CFG.cmd_color+mMainCmdLabel+" show [参数:值]...");
			list.add(CFG.help_color+"可选的参数: "+getAllowParam());
			list.add(CFG.help_color+"显示一个物品的指定或全部Damage配置");
		}
		return list;
	}

}
