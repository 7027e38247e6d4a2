/*
 * Handles the c: and confiscate: parameters by mapping yes/no words, in any case, to a Boolean
 * stored as mConfiscate, and offers those words for tab completion.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.command.AParamCommand;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.command.CommandSender;

public class ParamConfiscate extends AParam {
	/**
	 * Maps each accepted word to its value: t, true and yes give true; f, false and no give false.
	 */
	private HashMap<String,Boolean> mAllowCase = new HashMap<String,Boolean>();

	public ParamConfiscate(BanItem pPlugin, AnalyseMan pAnalyor) {
		super(pPlugin,pAnalyor);
		mLabels = new String[]{"c","confiscate"};
		
		mAllowCase.put("t", true);
		mAllowCase.put("true", true);
		mAllowCase.put("yes", true);
		
		mAllowCase.put("f", false);
		mAllowCase.put("false", false);
		mAllowCase.put("no", false);
	}

	@Override
	public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg) {
		// The argument is lowercased, so "TRUE" is accepted; an unknown word gives an error and
		// leaves mConfiscate unchanged.
		Boolean tResult = mAllowCase.get(pArg.toLowerCase());
		if(tResult==null) return pCmdParam.buildError("未知的没收选项["+pArg+"]");
		pCmdParam.mConfiscate = tResult;
		return pCmdParam.buildSuccess();
	}
	
	
	@Override
	public ArrayList<String> tabComplete(CommandSender pSender,
			AParamCommand pCommand, String[] pArgs) {
		// The label the user typed is reused, lowercased, and "c:" is the default when no
		// arguments are given; for example, "CONF:y" yields the label "conf:", the part "y" and
		// the suggestion "conf:yes".
		String tLabel = mLabels[0]+':';
		String tPart = "";
		if(CollUtil.isNotEmpty(pArgs)){
			String[] tParts = pArgs[pArgs.length-1].toLowerCase().split(":", 2);
			if(tParts.length>=1) tLabel = tParts[0]+':';
			if(tParts.length>=2) tPart  = tParts[1];
		}
		ArrayList<String> tFitStrs = new ArrayList<String>();
		for(String sCase : mAllowCase.keySet()){
			if(!sCase.startsWith(tPart)) continue;
			tFitStrs.add(tLabel+sCase);
			if(tFitStrs.size() >= 50) break;
		} 
		return tFitStrs;
	}
	
	@Override
	public ArrayList<String> getHelp() {
		ArrayList<String> tHelps = new ArrayList<String>();
		tHelps.add(CFG.cmd_color+"  "+Arrays.toString(mLabels));
		tHelps.add(CFG.help_color+"    设置禁用的物品是否没收");
		tHelps.add(CFG.help_color+"    如果未设置,则默认继承于物品节点的没收配置");
		return tHelps;
	}

	
}
