package cc.bukkitPlugin.banitem.commons.tellraw;

/**
 * The text formats of vanilla chat JSON.
 */
public enum Format {
    bold("bold"), italic("italic"), underline("underlined"), strikethrough("strikethrough"), obfuscated("obfuscated");

    /** The JSON key, e.g. underlined */
    public final String mJsonKey;

    Format(String pJsonKey) {
        this.mJsonKey = pJsonKey;
    }
}
