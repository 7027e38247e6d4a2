/*
 * Selects a named custom ban list via the pl/PreferList parameter. handle checks the name against
 * the lists held by ItemManager, and tabComplete offers every known list name. The name is wrapped
 * as a NoCaseKey for lookup, and suggestions show each key's raw form.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.command.AParamCommand;
import cc.bukkitPlugin.banitem.manager.ItemManager;
import cc.bukkitPlugin.banitem.util.NoCaseKey;

import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.command.CommandSender;

public class ParamPreferList extends AParam {

    public ParamPreferList(BanItem pPlugin, AnalyseMan pAnalyor) {
        super(pPlugin, pAnalyor);
        mLabels = new String[] { "pl", "PreferList" };
    }

    @Override
    public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg) {
        // The key is stored before validation, so a failed lookup still leaves it on the result
        // alongside the error.
        pCmdParam.mPreferList = NoCaseKey.create(pArg);
        if (!mPlugin.getManager(ItemManager.class).mPreferItemList.containsKey(pCmdParam.mPreferList)) {
            return pCmdParam.buildError("自定义禁用列表 " + pCmdParam.mPreferList + " 不存在");
        }
        return pCmdParam.buildSuccess();
    }

    @Override
    public ArrayList<String> tabComplete(CommandSender pSender, AParamCommand pCommand, String[] pArgs) {
        ArrayList<String> tTabs = new ArrayList<>();
        if (pArgs == null || pArgs.length == 0) {
            return tTabs;
        }
        String[] params = pArgs[pArgs.length - 1].split(":", 2);
        String tLabel = params[0] + ":";
        ItemManager tItemMan = mPlugin.getManager(ItemManager.class);
        // There is no prefix filtering. Every list name is offered whatever follows the colon, in
        // the map's key order.
        for (NoCaseKey sKey : tItemMan.mPreferItemList.keySet()) {
            tTabs.add(tLabel + sKey.getRawKey());
        }
        return tTabs;
    }

    @Override
    public ArrayList<String> getHelp() {
        ArrayList<String> tHelp = new ArrayList<>();
        tHelp.add(CFG.cmd_color + "  " + Arrays.toString(mLabels));
        tHelp.add(CFG.help_color + "    设置操作的自定义列表,此参数设置后,world参数将会无效");
        return tHelp;
    }
}
