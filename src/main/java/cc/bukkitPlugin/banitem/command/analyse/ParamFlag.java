/*
 * Turns the f/flag argument, a comma-separated list of flag names, into a set of Flag values on
 * the analysis result, and completes flag names for the text typed after the colon. Parsing
 * rejects the whole argument at the first unknown name. A wildcard word selects every flag and
 * ends parsing.
 */
package cc.bukkitPlugin.banitem.command.analyse;

import cc.bukkitPlugin.banitem.BanItem;
import cc.bukkitPlugin.banitem.CFG;
import cc.bukkitPlugin.banitem.api.Flag;
import cc.bukkitPlugin.banitem.command.AParamCommand;
import cc.bukkitPlugin.banitem.commons.util.CollUtil;
import cc.bukkitPlugin.banitem.commons.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.bukkit.command.CommandSender;

public class ParamFlag extends AParam {

    public ParamFlag(BanItem pPlugin, AnalyseMan pAnalyor) {
        super(pPlugin, pAnalyor);
        mLabels = new String[] { "f", "flag" };
    }

    @Override
    public AnalyseResult handle(CommandSender pSender, AnalyseResult pCmdParam, String pArg) {
        ArrayList<String> rawFlags = StringUtil.splitNoEmpty(pArg, ',');
        HashSet<Flag> tFlags = new HashSet<>();
        for (String sRawFlag : rawFlags) {
            sRawFlag = sRawFlag.trim();
            if (sRawFlag.isEmpty()) {
                continue;
            }
            // '*', 'all' or 'any' adds every Flag and stops the loop, so later names are never
            // checked. For example, '*,bogus' succeeds.
            if (sRawFlag.equals("*") || sRawFlag.equalsIgnoreCase("all") || sRawFlag.equalsIgnoreCase("any")) {
                tFlags.addAll(Arrays.asList(Flag.values()));
                break;
            }
            Flag tFlag = Flag.getFlag(sRawFlag);
            if (tFlag == null) {
                return pCmdParam.buildError("未知的Flag名称[" + sRawFlag + "]");
            } else {
                tFlags.add(tFlag);
            }
        }
        // An argument that yields no names, such as ', ,', leaves any earlier mFlags in place
        // rather than storing an empty set.
        if (!tFlags.isEmpty()) {
            pCmdParam.mFlags = tFlags;
        }
        return pCmdParam.buildSuccess();
    }

    @Override
    public ArrayList<String> tabComplete(CommandSender pSender, AParamCommand pCommand, String[] pArgs) {
        // The first label is the prefix when no arguments are given. Otherwise the lowercased
        // label the user typed is reused, so suggestions extend their own input.
        String tLabel = mLabels[0] + ':';
        String tPart = "";
        if (CollUtil.isNotEmpty(pArgs)) {
            String[] tParts = pArgs[pArgs.length - 1].toLowerCase().split(":", 2);
            if (tParts.length >= 1) {
                tLabel = tParts[0] + ':';
            }
            if (tParts.length >= 2) {
                tPart = tParts[1];
            }
        }
        ArrayList<String> tFitStrs = new ArrayList<>();
        for (Flag sFlag : Flag.values()) {
            String tCase = sFlag.getName();
            // Matching is a case-insensitive prefix test against the text after the colon. With
            // nothing after the colon, tPart is empty and every name matches.
            if (tCase.toLowerCase().startsWith(tPart)) {
                tFitStrs.add(tLabel + tCase);
                // At most 50 flag names are suggested. The three wildcard entries are appended
                // afterwards whatever the prefix, so the list can hold up to 53 entries.
                if (tFitStrs.size() >= 50) {
                    break;
                }
            }
        }
        tFitStrs.add(tLabel + "*");
        tFitStrs.add(tLabel + "all");
        tFitStrs.add(tLabel + "any");
        return tFitStrs;
    }

    @Override
    public ArrayList<String> getHelp() {
        ArrayList<String> tHelps = new ArrayList<>();
        tHelps.add(CFG.cmd_color + "  " + Arrays.toString(mLabels));
        tHelps.add(CFG.help_color + "    设置物品禁用的权限,用逗号分隔多个权限");
        tHelps.add(CFG.help_color + "    如果未设置,则默认继承于物品节点的权限");
        return tHelps;
    }

}
