// Stand-in for a Forge mod: only what BanItem and the stand-in console call.
package travellersgear;

/** Marks the mod as loaded. */
public class TravellersGear
{
}
