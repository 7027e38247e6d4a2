/*
 * Mutable result that each parameter handler receives in turn, holding the parsed values along
 * with an error flag and message. buildError and buildSuccess return this same instance, so a
 * handler can return their result directly.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.check.nbtvalue.ANBTValue;
import cc.bukkitPlugin.banitem.util.NoCaseKey;
import cc.bukkitPlugin.banitem.util.ResultObj;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AnalyseResult extends ResultObj{
	public Player mCurrentPlayer = null;
	public ItemStack mCurrentItem = null;
	public String mItemName = "";
	public ANBTValue mNBTObjValue = null;
	public boolean mBuildError = false;
	public String mBuildErrorMsg = "";
	public NoCaseKey mPreferList;
	
	
	public AnalyseResult buildError(String pErrorMsg){
		// A null message is stored as "" so callers can concatenate it safely.
		if(pErrorMsg==null) pErrorMsg="";
		mBuildErrorMsg = pErrorMsg;
		mBuildError = true;
		return this;
	}
	
	public AnalyseResult buildSuccess(){
		this.mBuildError = false;
		return this;
	}
}
