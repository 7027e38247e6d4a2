/*
 * Holds raw text with an empty head mark, so toString gives the value alone. It cannot match or
 * describe itself, because both calls throw.
 */
package cc.bukkitPlugin.banitem.check.nbtvalue;

public class WrapNBTValue extends ANBTValue {

    public WrapNBTValue(String pValue) {
        super(pValue);
    }

    @Override
    public boolean isInRange(String pValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getHeadMark() {
        return "";
    }

    @Override
    public String getDescription() {
        throw new UnsupportedOperationException();
    }
}
