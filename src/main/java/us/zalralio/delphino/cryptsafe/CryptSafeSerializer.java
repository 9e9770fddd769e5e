/*
 * Converts a parsed vault back into CRLF-delimited text: one header line per group, a blank line,
 * then one block per entry. Each group line lists the ids of entries whose group field is that
 * same group object, so entries must share group instances with the vault's group list. Each entry
 * block holds key-value lines, then a notes block closed by a lone "." line and a blank line.
 */
package us.zalralio.delphino.cryptsafe;

import java.util.ArrayList;
import java.util.List;

public final class CryptSafeSerializer
{
    private CryptSafeSerializer()
    {
    }

    public static String serialize(CryptSafeParser.Vault vault)
    {
        // A null vault yields an empty string, without even the separator line.
        if (vault == null) return "";

        StringBuilder sb = new StringBuilder();

        for (CryptSafeParser.Group group : vault.groups)
            appendGroup(sb, vault, group);

        sb.append("\r\n");

        for (CryptSafeParser.Entry entry : vault.entries)
            appendEntry(sb, entry);

        return sb.toString();
    }

    private static void appendGroup(StringBuilder sb,
                                    CryptSafeParser.Vault vault,
                                    CryptSafeParser.Group group)
    {
        // Writes level + 1 dashes, so level 0 gives "-" and level 2 gives "---".
        for (int i = 0; i <= group.level; i++)
            sb.append('-');

        sb.append(' ');

        // An icon index of 0 is omitted entirely.
        if (group.iconIndex != 0)
            sb.append('[').append(group.iconIndex).append("] ");

        // Colons in the name are turned into dashes because a colon follows the name and precedes
        // the id list.
        sb.append(safeGroupName(group.name));

        List<Integer> entryIds = new ArrayList<>();

        // Matches by reference, not equality, and rescans every entry for each group.
        for (CryptSafeParser.Entry entry : vault.entries)
            if (entry.group == group)
                entryIds.add(entry.id);

        sb.append(':');

        // With ids 3 and 7 the line ends "name: 3, 7"; with none it ends "name:".
        if (!entryIds.isEmpty())
            sb.append(' ');

        for (int i = 0; i < entryIds.size(); i++)
        {
            if (i > 0)
                sb.append(", ");

            sb.append(entryIds.get(i));
        }

        sb.append("\r\n");
    }

    private static void appendEntry(StringBuilder sb, CryptSafeParser.Entry entry)
    {
        sb.append('[').append(entry.id).append("]\r\n");
        sb.append("icon: ").append(entry.iconIndex).append("\r\n");

        appendSingleLine(sb, "title", entry.title);
        appendSingleLine(sb, "username", entry.username);
        appendSingleLine(sb, "password", entry.password);
        appendSingleLine(sb, "url", entry.url);
        appendSingleLine(sb, "automate", entry.automate);
        appendSingleLine(sb, "shortcut", entry.shortcut);

        sb.append("hiddenotes: ")
                .append(entry.hideNotes ? 1 : 0)
                .append("\r\n");

        sb.append("notes:\r\n");

        String notes = normalizeNewlines(entry.notes);

        if (!notes.isEmpty())
        {
            // The limit of -1 keeps trailing empty strings, so "a\n" splits into "a" and "" and
            // writes two lines.
            String[] lines = notes.split("\n", -1);

            for (String line : lines)
            {
                // A lone "." terminates the notes block, so escape it with a leading space.
                if (".".equals(line))
                    sb.append(' ');

                sb.append(line).append("\r\n");
            }
        }

        // The terminator is written even when the notes are empty or null.
        sb.append(".\r\n");

        sb.append("\r\n");
    }

    private static void appendSingleLine(StringBuilder sb,
                                         String key,
                                         String value)
    {
        // Null becomes empty, and any CR or LF becomes a space so the value stays on one line.
        String safe = normalizeNewlines(value).replace('\n', ' ');

        sb.append(key)
                .append(": ")
                .append(safe)
                .append("\r\n");
    }

    private static String safeGroupName(String value)
    {
        if (value == null) return "";

        return value.replace(':', '-');
    }

    private static String normalizeNewlines(String s)
    {
        if (s == null) return "";

        // CRLF is replaced first so that it becomes one newline rather than two.
        return s.replace("\r\n", "\n")
                .replace('\r', '\n');
    }
}
