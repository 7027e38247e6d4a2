/*
 * Immutable pairing of a hover action with its string value; clone builds a new event that shares
 * the same action and value.
 */
package cc.bukkitPlugin.banitem.commons.tellraw;

public class HoverEvent implements Cloneable {

    public enum Action {
        show_achievement, show_item,
        show_text
    }

    public final Action mAction;
    public final String mValue;

    public HoverEvent(Action pAction, String pValue) {
        mAction = pAction;
        mValue = pValue;
    }

    public HoverEvent clone() {
        return new HoverEvent(this.mAction, this.mValue);
    }
}
