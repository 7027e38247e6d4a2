/*
 * Registry and parser for "label:value" command arguments. The constructor registers each AParam
 * handler under every label it declares, once as written and once lowercased, in a TreeMap.
 * buildParam splits each argument at its first colon and finds the handler by the lowercased
 * label. It checks that the command allows that handler's class, joins a quoted value that spans
 * several arguments, and lets the handler fold the value into one shared AnalyseResult. Help text
 * and the parameter list are read from the same map.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.command.AParamCommand;
import cc.bukkitPlugin.banitem.commons.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.command.CommandSender;

public class AnalyseMan {
	private BanItem mPlugin;
	private final TreeMap<String,AParam> mModels = new TreeMap<String,AParam>();
	
	public AnalyseMan(BanItem pPlugin) {
		mPlugin = pPlugin;

		register(new ParamConfiscate(pPlugin, this));
		register(new ParamDamage(pPlugin, this));
		register(new ParamFlag(pPlugin, this));
		register(new ParamItem(pPlugin, this));
		register(new ParamNBTLabel(pPlugin, this));
		register(new ParamNBTValue(pPlugin, this));
		register(new ParamDefNBTValue(pPlugin, this));
		register(new ParamReason(pPlugin, this));
		register(new ParamWorld(pPlugin, this));
		register(new ParamPreferList(pPlugin,this));
	}
	
	/**
	 * A handler with no labels is logged and not registered; a label already held by another
	 * handler is overwritten, so the last registration wins, with a warning.
	 */
	protected void register(AParam pModel){
		AParam tModel = null;
		String[] tLabels = pModel.getLabels();
		if(tLabels==null || tLabels.length==0){
			Log.severe("命令参数解析模块["+pModel.getClass().getSimpleName()+"]未设置解析的标签");
			return;
		}
		for(String sLabel : tLabels){
			if((tModel = mModels.put(sLabel, pModel))!=null){
				Log.warn("注册参数解析模块时发生了标签重复,重复了["+tModel.getClass().getSimpleName()+"]与["+pModel.getClass().getSimpleName()+"]的["+sLabel+"]");
			}
			// Lookups lowercase the label, so this copy is what makes a mixed-case label findable;
			// only the as-written put above reports duplicates.
			mModels.put(sLabel.toLowerCase(), pModel);
		}
	}
	
	
	/**
	 * 获取参数解析模块
	 * @param pLabel
	 * @return
	 */
	public AParam getParamModel(String pLabel){
		pLabel = pLabel.toLowerCase();
		return mModels.get(pLabel);
	}
	/**
	 * This scans linearly for an exact class match, so a subclass does not match, and it logs and
	 * returns null when the class is not registered.
	 */
	public AParam getParamModel(Class<? extends AParam> pClazzParam){
		for(AParam sModel : mModels.values()){
			if(sModel.getClass()==pClazzParam) return sModel;
		}
		Log.severe("未注册命令参数解析模块"+pClazzParam.getSimpleName());
		return null;
	}
	
	/**
	 * keySet and valueSet return copies, while entrySet exposes the TreeMap's own view.
	 */
	public Set<String> keySet(){
		return new HashSet<String>(mModels.keySet());
	}
	public Set<AParam> valueSet(){
		return new HashSet<AParam>(mModels.values());
	}
	public Set<Map.Entry<String, AParam>> entrySet(){
		return mModels.entrySet();
	}
	
	public AnalyseResult buildParam(CommandSender pSender,AParamCommand pCommand,String[] pArgs){
		return buildParam(pSender, pCommand, pArgs,false);
	}
	/**
	 * 解析参数
	 * @param pSender
	 * @param pCommand
	 * @param pArgs 
	 * @return 解析好的命令参数
	 */
	public AnalyseResult buildParam(CommandSender pSender,AParamCommand pCommand,String[] pArgs,boolean pIgnoreError){
		AnalyseResult tCmdParam = new AnalyseResult();
		AParam tModel;
		for(int i = 0; i < pArgs.length;i++){
			String tArg = pArgs[i];
			// Empty arguments, such as those left by repeated spaces, are skipped.
			if(tArg.isEmpty()) continue;
			String[] tSubParam = tArg.split(":", 2);
			// "c" fails as badly formatted and "c:" as having no value; with pIgnoreError set,
			// both are skipped instead.
			if(tSubParam.length <= 1 || tSubParam[1].isEmpty()) {
				if(pIgnoreError) continue;
				if(tSubParam.length <= 1) return tCmdParam.buildError("§c参数["+tArg+"]格式不正确");
				else                      return tCmdParam.buildError("§c参数["+tArg+"]未填充值");
			}
			tModel = getParamModel(tSubParam[0]);
			
			if( tModel==null || !pCommand.isParamAllow(tModel.getClass())){
				if(pIgnoreError) continue;
				return tCmdParam.buildError("§c未知的参数选项["+tSubParam[0]+"]");
			}//取得处理方法
			
			//解析 "..."
			if(tSubParam[1].length()>1&&tSubParam[1].startsWith("\"")&&tSubParam[1].endsWith("\"")){
				tSubParam[1] = tSubParam[1].substring(1,tSubParam[1].length()-1);
			}else if(tSubParam[1].startsWith("\"")){
				i++;
				for(;i<pArgs.length;i++){
					tSubParam[1] = tSubParam[1] + " "+ pArgs[i];
					if(pArgs[i].endsWith("\"")) {
						tSubParam[1] = tSubParam[1].substring(1,tSubParam[1].length()-1);
						break;
					}
				}
			}
			
			// Each handler returns the object that the next handler receives, so parsed values
			// accumulate in a single result.
			tCmdParam = tModel.handle(pSender,tCmdParam,tSubParam[1]);
			if( tCmdParam.mBuildError && !pIgnoreError) return tCmdParam.buildError("§c参数["+tArg+"]错误: "+tCmdParam.mBuildErrorMsg);
		}
		// If errors were ignored, the error flag a handler set is cleared here, and the result
		// reads as a success.
		return tCmdParam.buildSuccess();
	}
	
	
	
	/**
	 * 获取全部参数的帮助,同一个解析模块只处理一次
	 * @return
	 */
	public ArrayList<String> getHelp(){
		ArrayList<String> helps = new ArrayList<String>();
		ArrayList<AParam> handled = new ArrayList<AParam>();
		// Each handler sits under several labels, so the handled list keeps its help from
		// repeating.
		for(AParam tModel :mModels.values()){
			if(handled.contains(tModel)) continue;
			handled.add(tModel);
			helps.addAll(tModel.getHelp());
		}
		return helps;
	}
	
	/**
	 * Every allowed label is listed, including both case forms, for example "c:" and
	 * "confiscate:", in sorted order.
	 */
	public ArrayList<String> getParams(AParamCommand pCommand){
		ArrayList<String> params = new ArrayList<String>();
		for(Map.Entry<String, AParam> entry : mModels.entrySet()){
			if(!pCommand.isParamAllow(entry.getValue().getClass())) continue;
			params.add(entry.getKey()+":");
		}
		return params;
	}
	
	/**
	 * Quoting a value that contains a space lets buildParam's quote joining read it back as one
	 * value.
	 */
	public static String wrapIfExistSpace(String pValue){
		return pValue.indexOf(' ')==-1?pValue:"\""+pValue+"\"";
	}
}
