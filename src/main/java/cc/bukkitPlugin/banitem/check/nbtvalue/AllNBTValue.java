package cc.bukkitPlugin.banitem.check.nbtvalue;

public class AllNBTValue extends ANBTValue {

    public static final String mHeadMark = "*";

    protected AllNBTValue() {
    }

    /**
     * Ignores pValue. Every instance holds the same value and matches any input.
     */
    public AllNBTValue(String pValue) {
        super(mHeadMark);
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
