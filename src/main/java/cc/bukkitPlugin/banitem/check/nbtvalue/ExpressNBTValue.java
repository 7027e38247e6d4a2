/*
 * Matches NBT text by running a configured JavaScript expression with the text bound to the name
 * value and reading a Boolean result. The constructor prepares a script engine through ScriptUtil;
 * if that gives null, matching falls back to exact string comparison. isValidExpress is a separate
 * dry run: it evaluates an expression on a fresh engine against a numeric sample and a letter
 * sample, and reports each result to the sender when asked.
 */
package cc.bukkitPlugin.banitem.check.nbtvalue;

import cc.bukkitPlugin.banitem.commons.Log;
import cc.bukkitPlugin.banitem.util.script.ScriptEngineWapper;
import cc.bukkitPlugin.banitem.util.script.ScriptUtil;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.bukkit.command.CommandSender;

public class ExpressNBTValue extends ANBTValue {

    public static final String mHeadMark = "js|";
    public static final String mPlaceHolder = "value";

    /**
     * Stays null when the script could not be prepared, which switches isInRange to plain
     * comparison.
     */
    private ScriptEngineWapper mScriptEngine = null;

    protected ExpressNBTValue() {
    }

    public ExpressNBTValue(String pValue) {
        super(pValue);
        mScriptEngine = ScriptUtil.initScriptEngine(mValue, "NBT禁用脚本 " + mValue + " 初始化错误");
        if (mScriptEngine == null) {
            Log.severe("将[" + mValue + "]作为普通字符串进行比较");
        }
    }

    @Override
    public boolean isInRange(String pValue) {
        // This fallback is case-sensitive, unlike SimpleNBTValue, which ignores case.
        if (mScriptEngine == null)
            return mValue.equals(pValue);

        //将脚本处理器运行时绑定参数设为当前值
        mScriptEngine.getBindings().put(mPlaceHolder, pValue);
        //运行脚本得到结果
        Object tResult = null;
        try {
            // A script error counts as no match.
            tResult = mScriptEngine.calc();
        } catch (ScriptException exp) {
            Log.severe("JavaScript型的NBT值[" + mValue + "]解析错误", exp);
            return false;
        }
        //判断表达式是否成功满足
        if (tResult instanceof Boolean)
            return (Boolean) tResult;
        else {
            // A result that is not a Boolean, such as a number or a string, is logged and counts
            // as no match.
            Log.warn("JavaScript型的NBT值[" + mValue + "]解析的结果不是Boolean类型");
            return false;
        }
    }

    @Override
    public String getHeadMark() {
        return mHeadMark;
    }

    @Override
    public String getDescription() {
        return "以 " + mHeadMark + " 开头的JavaScript表达式";
    }

    public static boolean isValidExpress(String pExpress, CommandSender pSender, boolean pNotify) {
        sendMsg(pSender, "测试JS脚本[" + pExpress + "]", pNotify);
        boolean numbValid = false, stringValid = false;
        // The two samples test numeric-looking and alphabetic input.
        String testNumb = "12345", testString = "abcde";
        ScriptEngine tEngine = ScriptUtil.getScriptEngine();
        if (tEngine == null) {
            // This message is sent even when pNotify is false.
            sendMsg(pSender, "§c无可用的脚本引擎", true);
            return false;
        }
        sendMsg(pSender, "测试数字变量[" + testNumb + "]的解析", pNotify);
        numbValid = resultBoolean(pSender, tEngine, pExpress, testNumb, pNotify);
        sendMsg(pSender, "测试字符串变量[" + testString + "]的解析", pNotify);
        stringValid = resultBoolean(pSender, tEngine, pExpress, testString, pNotify);
        // The expression passes if either sample gives a Boolean. For example, value.length gives
        // 5 for both samples, a number each time, so it fails both and is rejected.
        if (!numbValid && !stringValid)
            Log.send(pSender, "§c错误的JS表达式[" + pExpress + "],该表达式无法进行JS语法解析或解析结果不是Boolean类型");
        return numbValid || stringValid;
    }

    private static boolean resultBoolean(CommandSender pSender, ScriptEngine pEngine, String pExpress, String pValue, boolean pNotify) {
        Object tResult;
        try {
            // The sample is put into the engine scope before each eval, and the expression is
            // evaluated again each time.
            pEngine.put(mPlaceHolder, pValue);
            tResult = pEngine.eval(pExpress);
            if (tResult == null)
                sendMsg(pSender, "解析结果: &c解析失败,返回结果为null(" + pExpress + ")", pNotify);
            else
                sendMsg(pSender, "解析结果: " + tResult + "(" + pExpress + ")", pNotify);
            // Null or non-Boolean results return false, and any Throwable from eval also returns
            // false.
            return tResult instanceof Boolean;
        } catch (Throwable exp) {
            sendMsg(pSender, "解析结果: §c无法解析脚本,脚本可能存在错误(" + pExpress + ")", pNotify);
            return false;
        }
    }

    /**
     * Progress messages are dropped unless pNotify is set.
     */
    private static void sendMsg(CommandSender pSender, String pMsg, boolean pNotify) {
        if (pNotify)
            Log.send(pSender, pMsg);
    }
}
