/*
 * Handles the dnv/defnbtvalue parameter of an analysed command. handle stores the argument
 * unchanged as the result's default NBT value and reports success. tabComplete offers nothing, and
 * getHelp returns the label list followed by one help line.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.command.AParamCommand;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.command.CommandSender;

public class ParamDefNBTValue extends AParam {

    public ParamDefNBTValue(BanItem pPlugin, AnalyseMan pAnalyor) {
        super(pPlugin, pAnalyor);
        mLabels = new String[] { "dnv", "defnbtvalue" };
    }

    @Override
    public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg) {
        // There is no validation. Any string is accepted and overwrites a default value set
        // earlier in the same command.
        pCmdParam.mDefNBTValue = pArg;
        return pCmdParam.buildSuccess();
    }

    @Override
    public ArrayList<String> tabComplete(CommandSender pSender, AParamCommand pCommand, String[] pArgs) {
        // Free text has no candidates, so an empty list is returned rather than null.
        return new ArrayList<String>(0);
    }

    @Override
    public ArrayList<String> getHelp() {
        ArrayList<String> tHelps = new ArrayList<>();
        tHelps.add(CFG.cmd_color + "  " + Arrays.toString(mLabels));
        tHelps.add(CFG.help_color + "    设置物品因某个NBT标签的值被禁用时替换成的默认值");
        return tHelps;
    }

}
