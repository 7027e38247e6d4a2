// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class NBTTagCompound extends NBTBase
{
    private Map<String, NBTBase> map = new HashMap<>();

    public NBTTagCompound()
    {
    }

    @Override
    public byte getTypeId()
    {
        return 10;
    }

    public void set(String pKey, NBTBase pValue)
    {
        map.put(pKey, pValue);
    }

    public NBTBase get(String pKey)
    {
        return map.get(pKey);
    }

    public boolean hasKey(String pKey)
    {
        return map.containsKey(pKey);
    }

    public void remove(String pKey)
    {
        map.remove(pKey);
    }

    java.util.Set<String> keys()
    {
        return map.keySet();
    }

    public String getString(String pKey)
    {
        NBTBase tValue = map.get(pKey);
        return tValue instanceof NBTTagString ? ((NBTTagString)tValue).value() : "";
    }

    public void setString(String pKey, String pValue)
    {
        map.put(pKey, new NBTTagString(pValue));
    }

    /** The compound under that key, or a new empty one (not stored) when there is none. */
    public NBTTagCompound getCompound(String pKey)
    {
        NBTBase tValue = map.get(pKey);
        return tValue instanceof NBTTagCompound ? (NBTTagCompound)tValue : new NBTTagCompound();
    }

    public boolean isEmpty()
    {
        return map.isEmpty();
    }

    @Override
    public NBTBase clone()
    {
        NBTTagCompound tCopy = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> sEntry : map.entrySet())
        {
            tCopy.map.put(sEntry.getKey(), sEntry.getValue().clone());
        }
        return tCopy;
    }

    /** Keys in sorted order, so the console's output is stable. */
    @Override
    public String toString()
    {
        StringBuilder tSB = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> sEntry : new TreeMap<>(map).entrySet())
        {
            if (tSB.length() > 1) tSB.append(',');
            // Keys are always quoted here and child values carry no type suffix, whereas the
            // game's compound quotes a key only when it has characters outside a plain set.
            tSB.append(quote(sEntry.getKey())).append(':').append(sEntry.getValue());
        }
        return tSB.append('}').toString();
    }
}
