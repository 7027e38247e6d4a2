// Stand-in for a Forge mod: only what BanItem and the stand-in console call.
package tconstruct;

/** Marks the mod as loaded. */
public class TConstruct
{
}
