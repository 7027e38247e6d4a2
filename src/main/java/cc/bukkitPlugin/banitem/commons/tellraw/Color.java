package cc.bukkitPlugin.banitem.commons.tellraw;

/**
 * The colours of vanilla chat JSON; the name is the JSON value.
 */
public enum Color {
    black, dark_blue, dark_green, dark_aqua, dark_red, dark_purple, gold, gray, dark_gray, blue, green, aqua, red,
    light_purple, yellow, white
}
