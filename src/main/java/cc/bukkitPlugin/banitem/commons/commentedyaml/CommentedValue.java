package cc.bukkitPlugin.banitem.commons.commentedyaml;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One value of a CommentedSection with the comment lines written above its key. The value of a
 * sub-section is a CommentedSection.
 */
public class CommentedValue {

    private Object mValue;
    private final ArrayList<String> mComments = new ArrayList<>();

    public CommentedValue(Object pValue, String... pComments) {
        this.mValue = pValue;
        setComments(pComments);
    }

    public Object getValue() {
        return this.mValue;
    }

    void setValue(Object pValue) {
        this.mValue = pValue;
    }

    public boolean hasComments() {
        return !this.mComments.isEmpty();
    }

    /**
     * A copy of the comment lines, without the leading '#'.
     */
    public String[] getComments() {
        return this.mComments.toArray(new String[0]);
    }

    /**
     * Replaces the comment lines; null or none clears them.
     */
    void setComments(String... pComments) {
        this.mComments.clear();
        if (pComments != null) {
            this.mComments.addAll(Arrays.asList(pComments));
        }
    }
}
