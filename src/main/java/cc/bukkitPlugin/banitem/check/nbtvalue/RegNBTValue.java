/*
 * Matches NBT text with a regular expression compiled once in the constructor. It uses find, so
 * the pattern can match anywhere: ab matches xaby. A syntax error is logged and leaves the pattern
 * null, and a null pattern never matches.
 */
package cc.bukkitPlugin.banitem.check.nbtvalue;

import cc.bukkitPlugin.banitem.commons.Log;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RegNBTValue extends ANBTValue {

    public static final String mHeadMark = "reg|";
    private Pattern mPattern;

    protected RegNBTValue() {
    }

    public RegNBTValue(String pValue) {
        super(pValue);
        try {
            mPattern = Pattern.compile(pValue);
        } catch (PatternSyntaxException exp) {
            Log.severe("正则表达式型NBT值[" + mValue + "]语法错误");
        }
    }

    @Override
    public boolean isInRange(String pValue) {
        return mPattern != null && mPattern.matcher(pValue).find();
    }

    @Override
    public String getHeadMark() {
        return mHeadMark;
    }

    @Override
    public String getDescription() {
        return "以 " + mHeadMark + " 开头的正则表达式";
    }
}
