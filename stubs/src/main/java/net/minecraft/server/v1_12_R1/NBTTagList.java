// Stand-in for the game's server internals: only what BanItem and the stand-in console call.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase
{
    private List<NBTBase> list = new ArrayList<>();
    /** The element type id, 0 while empty. */
    private byte type = 0;

    public NBTTagList()
    {
    }

    @Override
    public byte getTypeId()
    {
        return 9;
    }

    public void add(NBTBase pTag)
    {
        // This stub accepts any tag and takes the element type from the last one added; the game's
        // list drops a tag whose type differs from the first element's.
        type = pTag.getTypeId();
        list.add(pTag);
    }

    public NBTBase get(int pIndex)
    {
        return list.get(pIndex);
    }

    public int size()
    {
        return list.size();
    }

    @Override
    public NBTBase clone()
    {
        NBTTagList tCopy = new NBTTagList();
        for (NBTBase sTag : list)
        {
            tCopy.list.add(sTag.clone());
        }
        tCopy.type = type;
        return tCopy;
    }

    @Override
    public String toString()
    {
        StringBuilder tSB = new StringBuilder("[");
        for (NBTBase sTag : list)
        {
            if (tSB.length() > 1) tSB.append(',');
            tSB.append(sTag);
        }
        return tSB.append(']').toString();
    }
}
