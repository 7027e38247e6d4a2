/*
 * Reads and writes a YAML file while keeping the comment lines above each key. Loading parses the
 * text twice with SnakeYAML: once into plain maps, and once into nodes whose start marks give each
 * key's line. fillSection pairs the two results into a tree of sections and values holding those
 * comments. Saving walks the same tree by hand, writing the comments, keys and block layout
 * itself, and uses SnakeYAML only to format single values in dumpScalar.
 */
package cc.bukkitPlugin.banitem.commons.commentedyaml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;

/**
 * A commented YAML file: SnakeYAML parses it and writes its scalars; the '#' comment lines
 * directly above each key are kept with that key through a load and a save. Keys keep their
 * order, nested sections are indented by 2, lists are written as block lists.
 */
public class CommentedYamlConfig extends CommentedSection {

    private static final String INDENT = "  ";

    /**
     * The root has no parent, so its getCurrentPath is "" and the paths of its sections start
     * without a dot.
     */
    public CommentedYamlConfig() {
        super(null, "");
    }

    private static Yaml createLoader() {
        // SafeConstructor builds only standard types such as maps, lists, strings, numbers and
        // booleans, and never arbitrary Java objects named in the file.
        return new Yaml(new SafeConstructor());
    }

    private static Yaml createDumper() {
        DumperOptions tOptions = new DumperOptions();
        // Flow style applies only to collections nested inside a value, for example a list inside
        // a list element written as [a, b]; writeSection lays out the top levels as blocks itself.
        tOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.FLOW);
        // An unlimited width with line splitting off keeps each long string on one line after its
        // key.
        tOptions.setWidth(Integer.MAX_VALUE);
        tOptions.setSplitLines(false);
        tOptions.setAllowUnicode(true);
        return new Yaml(tOptions);
    }

    // ---------------- load ----------------

    /**
     * Replaces the content with the file's. A missing file gives an empty config.
     *
     * @return false when the file can't be read or parsed (the content is then left empty)
     */
    public boolean loadFromFile(File pFile) {
        // The content is cleared first, so a missing file leaves an empty config and the call
        // still returns true.
        this.mValues.clear();
        if (!pFile.isFile()) {
            return true;
        }
        try {
            loadFromString(new String(Files.readAllBytes(pFile.toPath()), StandardCharsets.UTF_8));
            return true;
        } catch (IOException | RuntimeException exp) {
            // Clears again so that content half-filled before a parse error is not kept.
            this.mValues.clear();
            return false;
        }
    }

    /**
     * Replaces the content with the YAML text.
     *
     * @throws RuntimeException
     *             (SnakeYAML's YAMLException, or IllegalArgumentException when the top level is
     *             no map) when the text can't be parsed
     */
    public void loadFromString(String pText) {
        this.mValues.clear();
        Yaml tYaml = createLoader();
        // Empty text, or text holding only comments, loads as null and leaves the config empty.
        Object tData = tYaml.load(pText);
        if (tData == null) {
            return;
        }
        if (!(tData instanceof Map<?, ?>)) {
            throw new IllegalArgumentException("YAML的顶层不是键值对");
        }
        // The node tree gives key positions that the plain map lacks; the text is parsed a second
        // time to get it.
        Node tRoot = tYaml.compose(new StringReader(pText));
        // Removing carriage returns makes the split lines match the 0-based line numbers in the
        // node marks, also for CRLF files; the -1 limit keeps trailing empty lines.
        String[] tLines = pText.replace("\r", "").split("\n", -1);
        fillSection(this, (Map<?, ?>) tData, tRoot, tLines);
    }

    private static void fillSection(CommentedSection pSection, Map<?, ?> pData, Node pNode, String[] pLines) {
        // Maps each key's text to its node pair; keys that are not scalars are left out and so get
        // no comments.
        HashMap<String, NodeTuple> tKeyNodes = new HashMap<>();
        if (pNode instanceof MappingNode) {
            for (NodeTuple sTuple : ((MappingNode) pNode).getValue()) {
                if (sTuple.getKeyNode() instanceof ScalarNode) {
                    tKeyNodes.put(((ScalarNode) sTuple.getKeyNode()).getValue(), sTuple);
                }
            }
        }
        for (Map.Entry<?, ?> sEntry : pData.entrySet()) {
            String tKey = String.valueOf(sEntry.getKey());
            NodeTuple tTuple = tKeyNodes.get(tKey);
            // A key whose text matches no node gets no comments.
            String[] tComments = tTuple == null ? new String[0]
                    : readComments(pLines, tTuple.getKeyNode().getStartMark().getLine());
            Object tValue = sEntry.getValue();
            if (tValue instanceof Map<?, ?>) {
                CommentedSection tChild = new CommentedSection(pSection, tKey);
                // Nested maps become child sections built from their own value node, so the
                // comments on deeper keys are found too; without a node, the whole subtree loads
                // without comments.
                fillSection(tChild, (Map<?, ?>) tValue, tTuple == null ? null : tTuple.getValueNode(), pLines);
                tValue = tChild;
            }
            pSection.mValues.put(tKey, new CommentedValue(tValue, tComments));
        }
    }

    /**
     * The comment lines directly above line pKeyLine (0-based), without '#' and one space after
     * it.
     */
    private static String[] readComments(String[] pLines, int pKeyLine) {
        ArrayList<String> tComments = new ArrayList<>();
        // Walks upward from the line above the key and stops at the first line that is not a
        // comment. A blank line therefore cuts off any comments above it, and text at the very
        // start of the file is attached to the first key.
        for (int i = pKeyLine - 1; i >= 0 && i < pLines.length; i--) {
            String tLine = pLines[i].trim();
            if (!tLine.startsWith("#")) {
                break;
            }
            // Cuts at the first '#' and drops one space, so "  #  note" yields " note" with its
            // second space kept.
            tLine = pLines[i].substring(pLines[i].indexOf('#') + 1);
            if (tLine.startsWith(" ")) {
                tLine = tLine.substring(1);
            }
            // Inserting at the front restores top-to-bottom order, since the lines are read
            // bottom-up.
            tComments.add(0, tLine);
        }
        return tComments.toArray(new String[0]);
    }

    // ---------------- save ----------------

    /**
     * Writes the content to the file in UTF-8, creating its folders.
     *
     * @return false when the file can't be written
     */
    public boolean saveToFile(File pFile) {
        try {
            // The absolute path makes getParentFile work for a bare file name. A failed mkdirs
            // surfaces as an IOException from the write, so the method then returns false.
            File tDir = pFile.getAbsoluteFile().getParentFile();
            if (tDir != null && !tDir.isDirectory()) {
                tDir.mkdirs();
            }
            Files.write(pFile.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | RuntimeException exp) {
            return false;
        }
    }

    public String saveToString() {
        StringBuilder tSB = new StringBuilder();
        writeSection(tSB, this, "", createDumper());
        return tSB.toString();
    }

    private static void writeSection(StringBuilder pSB, CommentedSection pSection, String pIndent, Yaml pDumper) {
        for (Map.Entry<String, CommentedValue> sEntry : pSection.mValues.entrySet()) {
            CommentedValue tValue = sEntry.getValue();
            for (String sComment : tValue.getComments()) {
                // Comment lines get the key's indent and "# " except empty ones, which
                // saveToString writes as a bare '#'; readComments reads either form back as "".
                pSB.append(pIndent).append('#');
                if (!sComment.isEmpty()) {
                    pSB.append(' ').append(sComment);
                }
                pSB.append('\n');
            }
            // Keys also go through the dumper, so a key that YAML would misread is quoted.
            pSB.append(pIndent).append(dumpScalar(sEntry.getKey(), pIndent, pDumper)).append(':');
            Object tObj = tValue.getValue();
            if (tObj instanceof Object[]) {
                tObj = Arrays.asList((Object[]) tObj);
            }
            if (tObj instanceof CommentedSection) {
                CommentedSection tChild = (CommentedSection) tObj;
                // An empty section is written as {} so that it loads back as a map rather than as
                // null.
                if (tChild.mValues.isEmpty()) {
                    pSB.append(" {}\n");
                } else {
                    pSB.append('\n');
                    writeSection(pSB, tChild, pIndent + INDENT, pDumper);
                }
            } else if (tObj instanceof Collection<?>) {
                Collection<?> tList = (Collection<?>) tObj;
                if (tList.isEmpty()) {
                    pSB.append(" []\n");
                } else {
                    pSB.append('\n');
                    // Items are written at the key's own indent, which YAML accepts as a block
                    // list for that key; each item's continuation lines get one level more.
                    for (Object sEle : tList) {
                        pSB.append(pIndent).append("- ").append(dumpScalar(sEle, pIndent + INDENT, pDumper))
                                .append('\n');
                    }
                }
            } else if (tObj == null) {
                // A null value leaves "key:" with nothing after it, which YAML reads back as null.
                pSB.append('\n');
            } else {
                // Passing the deeper indent keeps the continuation lines of a multi-line text
                // under its key.
                pSB.append(' ').append(dumpScalar(tObj, pIndent + INDENT, pDumper)).append('\n');
            }
        }
    }

    /**
     * One value in YAML: scalars by SnakeYAML (quoted where needed), nested lists and maps in flow
     * style, other objects as their text. Lines after the first (block text) get pIndent.
     */
    private static String dumpScalar(Object pValue, String pIndent, Yaml pDumper) {
        Object tValue = pValue;
        // Enums are written by their constant name, and any other object type is written as its
        // text, so only plain types, lists and maps ever reach the dumper.
        if (tValue instanceof Enum<?>) {
            tValue = ((Enum<?>) tValue).name();
        } else if (tValue instanceof CommentedSection) {
            tValue = toMap((CommentedSection) tValue);
        } else if (tValue instanceof Object[]) {
            tValue = Arrays.asList((Object[]) tValue);
        } else if (tValue != null && !(tValue instanceof String || tValue instanceof Number
                || tValue instanceof Boolean || tValue instanceof Character || tValue instanceof List<?>
                || tValue instanceof Map<?, ?>)) {
            tValue = String.valueOf(tValue);
        }
        // The dumper ends its output with a newline; it is cut so the caller can append ':' or its
        // own line break.
        String tText = pDumper.dump(tValue);
        if (tText.endsWith("\n")) {
            tText = tText.substring(0, tText.length() - 1);
        }
        return tText.replace("\n", "\n" + pIndent);
    }

    private static Map<String, Object> toMap(CommentedSection pSection) {
        // A LinkedHashMap keeps the section's key order in the flow output; comments inside the
        // section are dropped.
        Map<String, Object> tMap = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, CommentedValue> sEntry : pSection.mValues.entrySet()) {
            Object tValue = sEntry.getValue().getValue();
            tMap.put(sEntry.getKey(), tValue instanceof CommentedSection ? toMap((CommentedSection) tValue) : tValue);
        }
        return tMap;
    }
}
