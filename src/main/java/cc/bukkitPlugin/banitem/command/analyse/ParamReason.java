/*
 * Handles the reason argument of an analyse command. handle copies the raw text into the shared
 * AnalyseResult. getHelp lists the labels with a description, and tabComplete offers two fixed
 * reason texts behind the label the user typed.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.command.AParamCommand;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.command.CommandSender;

public class ParamReason
  extends AParam
{
  public ParamReason(BanItem pPlugin, AnalyseMan pAnalyor)
  {
    super(pPlugin, pAnalyor);
    mLabels = new String[] { "r", "reason" };
  }
  
  @Override
  public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg)
  {
    // The text is stored as is, with no validation, so this parameter never returns an error.
    pCmdParam.mReason = pArg;
    return pCmdParam.buildSuccess();
  }
  
  @Override
  public ArrayList<String> getHelp()
  {
    ArrayList<String> help = new ArrayList<String>();
    help.add(CFG.cmd_color + "  " + Arrays.toString(this.mLabels));
    help.add(CFG.help_color + "    设置配置的物品被禁用或拉黑的原因");
    return help;
  }
  
  @Override
  public ArrayList<String> tabComplete(CommandSender pSender, AParamCommand pCommand, String[] pArgs)
  {
    ArrayList<String> list = new ArrayList<String>();
    if ((pArgs == null) || (pArgs.length == 0)) {
      return list;
    }
    // With limit 2, further colons stay in the reason, and "r" yields ["r"], so the label still
    // becomes "r:".
    String[] params = pArgs[(pArgs.length - 1)].split(":", 2);
    String tLabel = params[0] + ":";
    // only suggest reasons while nothing has been typed after the label
    if ((params.length == 2) && (!params[1].isEmpty())) {
      return list;
    }
    list.add(tLabel + "该物品不能使用");
    list.add(tLabel + "该物品已经禁用");
    return list;
  }
}
