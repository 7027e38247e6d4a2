package cc.bukkitPlugin.banitem.commons.commentedyaml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An ordered section of a commented YAML file. Paths separate the keys of nested sections with
 * '.'; each key keeps its comment lines.
 */
public class CommentedSection {

    protected final LinkedHashMap<String, CommentedValue> mValues = new LinkedHashMap<>();
    protected CommentedSection mParent;
    protected String mName;

    protected CommentedSection(CommentedSection pParent, String pName) {
        this.mParent = pParent;
        this.mName = pName;
    }

    /**
     * The full path of this section from the root, "" for the root.
     */
    public String getCurrentPath() {
        if (this.mParent == null) {
            return "";
        }
        String tParentPath = this.mParent.getCurrentPath();
        return tParentPath.isEmpty() ? this.mName : tParentPath + "." + this.mName;
    }

    // ---------------- path helpers ----------------

    private static String lastKey(String pPath) {
        int tPos = pPath.lastIndexOf('.');
        return tPos == -1 ? pPath : pPath.substring(tPos + 1);
    }

    /**
     * The section holding the last key of pPath; pCreate creates the missing sections on the way
     * (replacing a plain value there, keeping its comments), else null when one is missing.
     */
    private CommentedSection getHolder(String pPath, boolean pCreate) {
        CommentedSection tSection = this;
        int tStart = 0;
        int tPos;
        while ((tPos = pPath.indexOf('.', tStart)) != -1) {
            String tKey = pPath.substring(tStart, tPos);
            tStart = tPos + 1;
            CommentedValue tValue = tSection.mValues.get(tKey);
            if (tValue != null && tValue.getValue() instanceof CommentedSection) {
                tSection = (CommentedSection) tValue.getValue();
                continue;
            }
            if (!pCreate) {
                return null;
            }
            CommentedSection tChild = new CommentedSection(tSection, tKey);
            if (tValue != null) {
                tValue.setValue(tChild);
            } else {
                tSection.mValues.put(tKey, new CommentedValue(tChild));
            }
            tSection = tChild;
        }
        return tSection;
    }

    /**
     * Makes a plain value storable: maps become sections, a section is attached under this key.
     */
    private Object wrap(String pKey, Object pValue) {
        if (pValue instanceof CommentedSection) {
            CommentedSection tSection = (CommentedSection) pValue;
            tSection.mParent = this;
            tSection.mName = pKey;
            return tSection;
        }
        if (pValue instanceof Map<?, ?>) {
            CommentedSection tSection = new CommentedSection(this, pKey);
            for (Map.Entry<?, ?> sEntry : ((Map<?, ?>) pValue).entrySet()) {
                String tKey = String.valueOf(sEntry.getKey());
                if (sEntry.getValue() != null) {
                    tSection.mValues.put(tKey, new CommentedValue(tSection.wrap(tKey, sEntry.getValue())));
                }
            }
            return tSection;
        }
        return pValue;
    }

    // ---------------- raw access ----------------

    /**
     * The live, ordered map of this section's own keys.
     */
    public Map<String, CommentedValue> values() {
        return this.mValues;
    }

    /**
     * The keys of this section; pDeep adds the full paths of all nested keys.
     */
    public Set<String> getKeys(boolean pDeep) {
        LinkedHashSet<String> tKeys = new LinkedHashSet<>();
        for (Map.Entry<String, CommentedValue> sEntry : this.mValues.entrySet()) {
            tKeys.add(sEntry.getKey());
            if (pDeep && sEntry.getValue().getValue() instanceof CommentedSection) {
                for (String sSubKey : ((CommentedSection) sEntry.getValue().getValue()).getKeys(true)) {
                    tKeys.add(sEntry.getKey() + "." + sSubKey);
                }
            }
        }
        return tKeys;
    }

    public CommentedValue getCommentedValue(String pPath) {
        CommentedSection tHolder = getHolder(pPath, false);
        return tHolder == null ? null : tHolder.mValues.get(lastKey(pPath));
    }

    /**
     * Removes the value at pPath and returns it with its comments, or null.
     */
    public CommentedValue removeCommentedValue(String pPath) {
        CommentedSection tHolder = getHolder(pPath, false);
        return tHolder == null ? null : tHolder.mValues.remove(lastKey(pPath));
    }

    public boolean contains(String pPath) {
        return getCommentedValue(pPath) != null;
    }

    public Object get(String pPath) {
        return get(pPath, null);
    }

    /**
     * The value at pPath (a CommentedSection for a section), pDef when missing or null.
     */
    public Object get(String pPath, Object pDef) {
        CommentedValue tValue = getCommentedValue(pPath);
        return tValue == null || tValue.getValue() == null ? pDef : tValue.getValue();
    }

    // ---------------- writing ----------------

    /**
     * Sets a value, creating the sections on the way; an existing key keeps its place and
     * comments. Null removes the key. A CommentedValue is stored as it is, with its comments; a
     * Map becomes a section.
     */
    public void set(String pPath, Object pValue) {
        if (pValue == null) {
            remove(pPath);
            return;
        }
        CommentedSection tHolder = getHolder(pPath, true);
        String tKey = lastKey(pPath);
        if (pValue instanceof CommentedValue) {
            CommentedValue tValue = (CommentedValue) pValue;
            tValue.setValue(tHolder.wrap(tKey, tValue.getValue()));
            tHolder.mValues.put(tKey, tValue);
            return;
        }
        Object tValue = tHolder.wrap(tKey, pValue);
        CommentedValue tExist = tHolder.mValues.get(tKey);
        if (tExist != null) {
            tExist.setValue(tValue);
        } else {
            tHolder.mValues.put(tKey, new CommentedValue(tValue));
        }
    }

    /**
     * Removes the key and returns its value, or null.
     */
    public Object remove(String pPath) {
        CommentedValue tValue = removeCommentedValue(pPath);
        return tValue == null ? null : tValue.getValue();
    }

    /**
     * Sets the value only when the path is missing; the comments are set when the key has none.
     */
    public void addDefault(String pPath, Object pValue, String... pComments) {
        if (!contains(pPath)) {
            set(pPath, pValue);
        }
        if (pComments != null && pComments.length > 0) {
            CommentedValue tValue = getCommentedValue(pPath);
            if (tValue != null && !tValue.hasComments()) {
                tValue.setComments(pComments);
            }
        }
    }

    /**
     * Sets the comments of a key that has none; a missing key becomes an empty section.
     */
    public void addDefaultComments(String pPath, String... pComments) {
        CommentedValue tValue = getCommentedValue(pPath);
        if (tValue == null) {
            getOrCreateSection(pPath, pComments);
        } else if (!tValue.hasComments()) {
            tValue.setComments(pComments);
        }
    }

    /**
     * Replaces the comments of a key; a missing key becomes an empty section holding them.
     */
    public void setComments(String pPath, String... pComments) {
        CommentedValue tValue = getCommentedValue(pPath);
        if (tValue == null) {
            getOrCreateSection(pPath);
            tValue = getCommentedValue(pPath);
        }
        tValue.setComments(pComments);
    }

    // ---------------- sections ----------------

    public CommentedSection getSection(String pPath) {
        Object tValue = get(pPath);
        return tValue instanceof CommentedSection ? (CommentedSection) tValue : null;
    }

    /**
     * The section at pPath, created when missing (a plain value there is replaced). The comments
     * are set when the key has none.
     */
    public CommentedSection getOrCreateSection(String pPath, String... pComments) {
        CommentedSection tHolder = getHolder(pPath, true);
        String tKey = lastKey(pPath);
        CommentedValue tValue = tHolder.mValues.get(tKey);
        CommentedSection tSection;
        if (tValue != null && tValue.getValue() instanceof CommentedSection) {
            tSection = (CommentedSection) tValue.getValue();
        } else {
            tSection = new CommentedSection(tHolder, tKey);
            if (tValue != null) {
                tValue.setValue(tSection);
            } else {
                tValue = new CommentedValue(tSection);
                tHolder.mValues.put(tKey, tValue);
            }
        }
        if (pComments != null && pComments.length > 0 && !tValue.hasComments()) {
            tValue.setComments(pComments);
        }
        return tSection;
    }

    // ---------------- typed getters ----------------

    /**
     * A boolean value (or the text true/false), else pDef, which may be null.
     */
    public Boolean getBoolean(String pPath, Boolean pDef) {
        Object tValue = get(pPath);
        if (tValue instanceof Boolean) {
            return (Boolean) tValue;
        }
        if (tValue instanceof String) {
            String tStr = ((String) tValue).trim();
            if (tStr.equalsIgnoreCase("true")) {
                return Boolean.TRUE;
            }
            if (tStr.equalsIgnoreCase("false")) {
                return Boolean.FALSE;
            }
        }
        return pDef;
    }

    /**
     * A number value (or a number text), else pDef.
     */
    public int getInt(String pPath, int pDef) {
        Object tValue = get(pPath);
        if (tValue instanceof Number) {
            return ((Number) tValue).intValue();
        }
        if (tValue instanceof String) {
            try {
                return Integer.parseInt(((String) tValue).trim());
            } catch (NumberFormatException exp) {
                return pDef;
            }
        }
        return pDef;
    }

    public String getString(String pPath) {
        return getString(pPath, null);
    }

    /**
     * The value as text (numbers and booleans too), pDef when missing or a section.
     */
    public String getString(String pPath, String pDef) {
        Object tValue = get(pPath);
        if (tValue == null || tValue instanceof CommentedSection) {
            return pDef;
        }
        return String.valueOf(tValue);
    }

    /**
     * The elements of a list value as text; empty when missing or not a list.
     */
    public List<String> getStringList(String pPath) {
        Object tValue = get(pPath);
        ArrayList<String> tList = new ArrayList<>();
        if (tValue instanceof Object[]) {
            tValue = Arrays.asList((Object[]) tValue);
        }
        if (tValue instanceof Collection<?>) {
            for (Object sEle : (Collection<?>) tValue) {
                if (sEle != null) {
                    tList.add(String.valueOf(sEle));
                }
            }
        }
        return tList;
    }
}
