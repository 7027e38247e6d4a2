/*
 * Builds the style of one chat part. Setters return this for chaining. Tellraw calls appendJson
 * right after writing its "text" member, which is why every member written here starts with a
 * comma. clone gives a copy whose format set is separate from this one's.
 */
package cc.bukkitPlugin.banitem.commons.tellraw;

import java.util.LinkedHashSet;

/**
 * The style of one Tellraw part: colour, formats, hover and click events.
 */
public class ChatStyle implements Cloneable {

    private Color mColor = null;
    /**
     * A LinkedHashSet keeps formats in insertion order in the JSON and drops duplicates, so adding
     * bold twice writes it once.
     */
    private LinkedHashSet<Format> mFormats = new LinkedHashSet<>();
    private HoverEvent mHoverEvent = null;
    private ClickEvent mClickEvent = null;

    public ChatStyle setColor(Color pColor) {
        this.mColor = pColor;
        return this;
    }

    /**
     * Replaces the formats.
     */
    public ChatStyle setFormat(Format... pFormats) {
        this.mFormats.clear();
        // Passing null leaves the style with no formats.
        if (pFormats != null) {
            for (Format sFormat : pFormats) {
                this.mFormats.add(sFormat);
            }
        }
        return this;
    }

    public ChatStyle addFormat(Format pFormat) {
        this.mFormats.add(pFormat);
        return this;
    }

    public ChatStyle setHoverEvent(HoverEvent.Action pAction, String pValue) {
        // Each call replaces any earlier hover event.
        this.mHoverEvent = new HoverEvent(pAction, pValue);
        return this;
    }

    public ChatStyle setClickEvent(ClickEvent.Action pAction, String pValue) {
        this.mClickEvent = new ClickEvent(pAction, pValue);
        return this;
    }

    /**
     * Appends this style's JSON members, each with a leading comma.
     */
    void appendJson(StringBuilder pSB) {
        // Unset parts write nothing. A red, bold style gives ,"color":"red","bold":true.
        if (this.mColor != null) {
            pSB.append(",\"color\":");
            Tellraw.appendJsonString(pSB, this.mColor.name());
        }
        for (Format sFormat : this.mFormats) {
            // The key comes from mJsonKey rather than the enum name, so underline is written as
            // "underlined".
            pSB.append(",\"").append(sFormat.mJsonKey).append("\":true");
        }
        if (this.mHoverEvent != null) {
            // Events are nested objects holding the action's enum name and the value, both escaped
            // through Tellraw.appendJsonString.
            pSB.append(",\"hoverEvent\":{\"action\":");
            Tellraw.appendJsonString(pSB, this.mHoverEvent.mAction.name());
            pSB.append(",\"value\":");
            Tellraw.appendJsonString(pSB, this.mHoverEvent.mValue);
            pSB.append('}');
        }
        if (this.mClickEvent != null) {
            pSB.append(",\"clickEvent\":{\"action\":");
            Tellraw.appendJsonString(pSB, this.mClickEvent.mAction.name());
            pSB.append(",\"value\":");
            Tellraw.appendJsonString(pSB, this.mClickEvent.mValue);
            pSB.append('}');
        }
    }

    @Override
    public ChatStyle clone() {
        ChatStyle tStyle = new ChatStyle();
        // Colour is an enum and can be shared; the format set is copied, and the events are copied
        // through their own clone.
        tStyle.mColor = this.mColor;
        tStyle.mFormats = new LinkedHashSet<>(this.mFormats);
        tStyle.mHoverEvent = this.mHoverEvent == null ? null : this.mHoverEvent.clone();
        tStyle.mClickEvent = this.mClickEvent == null ? null : this.mClickEvent.clone();
        return tStyle;
    }
}
