package cc.bukkitPlugin.banitem.command;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.check.itemlist.ItemHandler;
import cc.bukkitPlugin.banitem.command.analyse.AParam;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseMan;
import cc.bukkitPlugin.banitem.command.analyse.AnalyseResult;
import cc.bukkitPlugin.banitem.commons.local.LocalLanguage;
import cc.bukkitPlugin.banitem.commons.plugin.command.TACommandBase;
import cc.bukkitPlugin.banitem.commons.tellraw.ClickEvent;
import cc.bukkitPlugin.banitem.commons.tellraw.Color;
import cc.bukkitPlugin.banitem.commons.tellraw.Format;
import cc.bukkitPlugin.banitem.commons.tellraw.HoverEvent;
import cc.bukkitPlugin.banitem.commons.tellraw.Tellraw;
import cc.bukkitPlugin.banitem.commons.util.BukkitUtil;

import java.util.ArrayList;
import java.util.HashSet;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Base of the sub-commands that take "label:value" parameters. Each command registers the
 * parameter modules it allows; the shared AnalyseMan parses them.
 */
public abstract class AParamCommand extends TACommandBase<BanItem,CommandExc>{

	protected final AnalyseMan mAnalyseMan;
	/** The parameter modules this command accepts */
	protected final HashSet<Class<? extends AParam>> mAllowParams=new HashSet<Class<? extends AParam>>();

	public AParamCommand(CommandExc pExector){
		super(pExector);
		mAnalyseMan=pExector.getAnalyManager();
	}

	public AParamCommand(CommandExc pExector,int pArgCount,String pLabel){
		super(pExector,pArgCount,pLabel);
		mAnalyseMan=pExector.getAnalyManager();
	}

	protected void registerParam(Class<? extends AParam> pClazz){
		mAllowParams.add(pClazz);
	}

	public boolean isParamAllow(Class<?> pClazz){
		return mAllowParams.contains(pClazz);
	}

	/**
	 * The labels of the allowed parameters, e.g. "d: damage: i: item:"
	 */
	public String getAllowParam(){
		StringBuilder tSB=new StringBuilder();
		for(String sLabel:mAnalyseMan.getParams(this)){
			tSB.append(sLabel).append(' ');
		}
		return tSB.toString().trim();
	}

	/**
	 * Parses the arguments, then fills what the command needs from the sender: the player, the
	 * valid item in the main hand, the item type when no i: was given, the default world and the
	 * item's name.
	 *
	 * @param pNeedItem
	 *            true makes a missing item an error
	 * @param pIgnoreError
	 *            true skips malformed or unknown arguments
	 */
	public AnalyseResult buildParam(CommandSender pSender,String[] pArgs,boolean pNeedItem,boolean pIgnoreError){
		AnalyseResult tCmdParam=mAnalyseMan.buildParam(pSender,this,pArgs,pIgnoreError);
		if(tCmdParam.mBuildError){
			return tCmdParam;
		}
		if(pSender instanceof Player){
			tCmdParam.mCurrentPlayer=(Player)pSender;
			ItemStack tItem=BukkitUtil.getItemInMainHand(tCmdParam.mCurrentPlayer);
			if(BukkitUtil.isValidItem(tItem)){
				tCmdParam.mCurrentItem=tItem;
			}
		}
		if(tCmdParam.mItem==null&&tCmdParam.mCurrentItem!=null){
			tCmdParam.mItem=tCmdParam.mCurrentItem.getType();
		}
		if(tCmdParam.mWorld==null){
			tCmdParam.mWorld=ItemHandler.mDefaultWorld;
		}
		if(tCmdParam.mItem==null){
			if(pNeedItem){
				return tCmdParam.buildError(C("MsgYouShouldHoldItemInHand"));
			}
			return tCmdParam;
		}
		// Without d: the held item's durability names the item when it is of the same type,
		// matching the damage the commands then default to.
		int tDamage=0;
		if(tCmdParam.mDamage!=null){
			tDamage=tCmdParam.mDamage;
		}
		else if(tCmdParam.mCurrentItem!=null&&tCmdParam.mCurrentItem.getType()==tCmdParam.mItem){
			tDamage=tCmdParam.mCurrentItem.getDurability();
		}
		tCmdParam.mItemName=LocalLanguage.getInstance(mPlugin).getName(new ItemStack(tCmdParam.mItem,1,(short)tDamage));
		return tCmdParam;
	}

	/**
	 * A word "label:part" is completed by that parameter's module; a word without a colon gets the
	 * allowed "label:" list.
	 */
	@Override
	public ArrayList<String> getTabSubCmd(CommandSender pSender,String pLabel,String[] pArgs){
		ArrayList<String> tTabs=new ArrayList<String>();
		String tLast=pArgs.length==0?"":pArgs[pArgs.length-1];
		int tPos=tLast.indexOf(':');
		if(tPos!=-1){
			AParam tModel=mAnalyseMan.getParamModel(tLast.substring(0,tPos));
			if(tModel!=null&&isParamAllow(tModel.getClass())){
				tTabs.addAll(tModel.tabComplete(pSender,this,pArgs));
			}
			return tTabs;
		}
		tLast=tLast.toLowerCase();
		for(String sParam:mAnalyseMan.getParams(this)){
			if(sParam.toLowerCase().startsWith(tLast)){
				tTabs.add(sParam);
			}
		}
		return tTabs;
	}

	/**
	 * The damage defaults of add and remove.
	 */
	protected void applyDamageDefaults(AnalyseResult pCmdParam){
		// When no damage is given and the held item matches the target type, the held item's
		// durability is used.
		if(pCmdParam.mCurrentItem!=null && pCmdParam.mDamage==null && pCmdParam.mCurrentItem.getType()==pCmdParam.mItem){
			pCmdParam.mDamage=(int)pCmdParam.mCurrentItem.getDurability();
		}
		// An NBT label always needs a damage value. The held item's durability is used if there is
		// one, otherwise -1.
		if(pCmdParam.mNBTLabel!=null&&pCmdParam.mDamage==null){
			if(pCmdParam.mCurrentItem!=null){
				pCmdParam.mDamage=(int)pCmdParam.mCurrentItem.getDurability();
			}
			else{
				pCmdParam.mDamage=-1;
			}
		}
	}

	/**
	 * Sends the prefix and a text that suggests a command when clicked. The console gets the
	 * command in brackets after the text.
	 */
	protected void sendJsonInfo(CommandSender pSender,String pPrefix,String pText,String pCommand){
		if(pSender instanceof Player){
			Tellraw tLink=new Tellraw(CFG.link_color+pText,Color.blue);
			tLink.getChatStyle().setFormat(Format.underline);
			tLink.getChatStyle().setHoverEvent(HoverEvent.Action.show_text,"点击复制命令到聊天栏");
			tLink.getChatStyle().setClickEvent(ClickEvent.Action.suggest_command,pCommand);
			Tellraw.cHead(pPrefix).addExtra(tLink).sendToPlayer((Player)pSender);
		}
		else{
			// The prefix already holds the message prefix, so it is sent as it is.
			pSender.sendMessage(pPrefix+pText+" ("+pCommand+")");
		}
	}
}
