/*
 * Immutable pairing of a click action with its string value; clone builds a new event that shares
 * the same action and value.
 */
package cc.bukkitPlugin.banitem.commons.tellraw;

public class ClickEvent implements Cloneable {

    public enum Action {
        open_url, run_command, suggest_command
    }

    public final Action mAction;
    public final String mValue;

    public ClickEvent(Action pAction, String pValue) {
        this.mAction = pAction;
        this.mValue = pValue;
    }

    public ClickEvent clone() {
        return new ClickEvent(this.mAction, this.mValue);
    }

}
