// Stand-in for the Bukkit API: only what BanItem calls.
package org.bukkit.plugin;

/**
 * What plugin.yml says about a plug-in.
 */
public class PluginDescriptionFile
{
    private final String mName;
    private final String mVersion;
    private final String mMain;
    private final String mDescription;

    public PluginDescriptionFile(String pName, String pVersion, String pMain, String pDescription)
    {
        mName = pName;
        mVersion = pVersion;
        mMain = pMain;
        mDescription = pDescription;
    }

    public String getName()
    {
        return mName;
    }

    public String getVersion()
    {
        return mVersion;
    }

    public String getMain()
    {
        return mMain;
    }

    public String getDescription()
    {
        return mDescription;
    }
}
