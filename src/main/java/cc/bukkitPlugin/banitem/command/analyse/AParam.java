package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.command.AParamCommand;

import java.util.ArrayList;

import org.bukkit.command.CommandSender;

/**
 * 命令参数解析
 */
public abstract class AParam {
	protected BanItem mPlugin;
	protected AnalyseMan mAnalyor;
	/**
	 * Each subclass must set this in its constructor. AnalyseMan.register refuses a module with
	 * null or empty labels.
	 */
	protected String[] mLabels;
	
	/**
	 * mLabels is not set here.
	 */
	public AParam(BanItem pPlugin,AnalyseMan pAnalyor){
		mPlugin = pPlugin;
		mAnalyor = pAnalyor;
	}
	
	public String[] getLabels(){
		return mLabels;
	}
	
	/**
	 * 处理命令行中的对应参数
	 * @param pSender       
	 * @param pCmdParam  传入的命令,每个参数执行后会生成的更多命令
	 * @param pArg       需要处理的命令行参数
	 * @return 重新构造的命令行参数对象
	 */
	public abstract AnalyseResult handle(CommandSender pSender,AnalyseResult pCmdParam, String pArg);
	
	/**
	 * tab补全命令
	 * @param pSender
	 * @param pCommand 主命令
	 * @param pArgs    命令参数,若为subParam模式,传递子参数
	 * @return 补全的命令列表
	 */
	public abstract ArrayList<String> tabComplete(CommandSender pSender,AParamCommand pCommand, String[] pArgs);
	
	/**
	 * 获取参数的帮助
	 * @return
	 */
	public abstract ArrayList<String> getHelp();
	
}
