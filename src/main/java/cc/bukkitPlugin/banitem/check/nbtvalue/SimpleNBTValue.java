/*
 * Plain-text matcher, also used when config text has no known head mark. Matching ignores case, so
 * the value Sword matches sword.
 */
package cc.bukkitPlugin.banitem.check.nbtvalue;

public class SimpleNBTValue extends ANBTValue {

    public static final String mHeadMark = "normal|";

    protected SimpleNBTValue() {
    }

    public SimpleNBTValue(String pValue) {
        super(pValue);
    }

    @Override
    public boolean isInRange(String pStrValue) {
        return mValue.equalsIgnoreCase(pStrValue);
    }

    @Override
    public String getHeadMark() {
        return mHeadMark;
    }

    @Override
    public String getDescription() {
        return "以 " + mHeadMark + " 开头的普通字符串";
    }
}
