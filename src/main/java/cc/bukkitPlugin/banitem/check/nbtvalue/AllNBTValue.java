package cc.bukkitPlugin.banitem.check.nbtvalue;

public class AllNBTValue extends ANBTValue {

    public static final String mHeadMark = "*";

    protected AllNBTValue() {
    }

    /**
     * Ignores pValue. Every instance holds an empty value, so its raw text is the head mark
     * alone, and matches any input.
     */
    public AllNBTValue(String pValue) {
        super("");
    }

    @Override
    public boolean isInRange(String pStrValue) {
        return true;
    }

    @Override
    public String getHeadMark() {
        return mHeadMark;
    }

    @Override
    public String getDescription() {
        return "值为" + mHeadMark + ",表示所有NBT值";
    }
}
