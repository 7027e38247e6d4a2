package cc.bukkitPlugin.banitem.commons.tellraw;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.JSONValue;

/**
 * A chat line in vanilla chat JSON, sent with the console's tellraw command: a text with its
 * style, followed by extra parts.
 */
public class Tellraw implements Cloneable {

    private String mText;
    private ChatStyle mStyle = new ChatStyle();
    private ArrayList<Tellraw> mExtra = new ArrayList<>();

    public Tellraw(String pText) {
        this.mText = pText == null ? "" : pText;
    }

    public Tellraw(String pText, Color pColor) {
        this(pText);
        this.mStyle.setColor(pColor);
    }

    /**
     * A line starting with that plain text, e.g. the message prefix.
     */
    public static Tellraw cHead(String pText) {
        return new Tellraw(pText);
    }

    public ChatStyle getChatStyle() {
        return this.mStyle;
    }

    /**
     * Appends a part.
     *
     * @return this
     */
    public Tellraw addExtra(Tellraw pExtra) {
        this.mExtra.add(pExtra);
        return this;
    }

    /**
     * Appends a plain text part.
     *
     * @return this
     */
    public Tellraw addText(String pText) {
        return addExtra(new Tellraw(pText));
    }

    /**
     * A deep copy: changing the copy's parts or style leaves this one as it is.
     */
    @Override
    public Tellraw clone() {
        Tellraw tCopy = new Tellraw(this.mText);
        tCopy.mStyle = this.mStyle.clone();
        for (Tellraw sExtra : this.mExtra) {
            tCopy.mExtra.add(sExtra.clone());
        }
        return tCopy;
    }

    public String toJson() {
        StringBuilder tSB = new StringBuilder();
        appendJson(tSB);
        return tSB.toString();
    }

    private void appendJson(StringBuilder pSB) {
        pSB.append("{\"text\":");
        appendJsonString(pSB, this.mText);
        this.mStyle.appendJson(pSB);
        if (!this.mExtra.isEmpty()) {
            pSB.append(",\"extra\":[");
            for (int i = 0; i < this.mExtra.size(); i++) {
                if (i != 0) {
                    pSB.append(',');
                }
                this.mExtra.get(i).appendJson(pSB);
            }
            pSB.append(']');
        }
        pSB.append('}');
    }

    /**
     * Sends the line to the player through the console's "tellraw &lt;player&gt; &lt;json&gt;".
     */
    public void sendToPlayer(Player pPlayer) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + pPlayer.getName() + " " + toJson());
    }

    /**
     * Appends a JSON string literal; null is written as an empty string.
     */
    static void appendJsonString(StringBuilder pSB, String pStr) {
        pSB.append('"').append(JSONValue.escape(pStr == null ? "" : pStr)).append('"');
    }
}
