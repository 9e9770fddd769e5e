package us.zalralio.delphino.cryptsafe;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CryptSafeParser
{
    private CryptSafeParser()
    {
    }

    /**
     * Reads what CryptSafeSerializer writes: all group lines, one blank line, then one block per
     * entry. Lines may end in CRLF or LF. Text that is not such a vault is refused with a
     * ParseException whose message and error offset give the line number.
     */
    public static Vault parse(String text) throws ParseException
    {
        Vault vault = new Vault();

        // Group lines list entry ids before the entries are read, so each id keeps its group here.
        Map<Integer, Group> groupOfId = new HashMap<>();

        String[] lines = text.split("\r?\n", -1);
        int i = 0;

        for (; i < lines.length && !lines[i].isEmpty(); i++)
            vault.groups.add(parseGroup(lines[i], i + 1, groupOfId));

        while (true)
        {
            // Blank lines separate the entry blocks.
            while (i < lines.length && lines[i].isEmpty())
                i++;

            if (i >= lines.length)
                return vault;

            i = parseEntry(lines, i, vault, groupOfId);
        }
    }

    private static Group parseGroup(String line, int number, Map<Integer, Group> groupOfId)
            throws ParseException
    {
        int dashes = 0;

        while (dashes < line.length() && line.charAt(dashes) == '-')
            dashes++;

        // Group names never hold ':', so the first one ends the name.
        int colon = line.indexOf(':');

        if (dashes == 0 || colon < 0)
            throw error(number, "a group line is dashes, a name and ':'");

        Group group = new Group();
        group.level = dashes - 1;

        String name = line.substring(dashes, colon);

        // One space follows the dashes, then a "[n] " prefix for a non-default icon.
        if (name.startsWith(" "))
            name = name.substring(1);

        int close = name.indexOf("] ");

        if (name.startsWith("[") && close > 0)
        {
            group.iconIndex = parseNumber(name.substring(1, close), number);
            name = name.substring(close + 2);
        }

        group.name = name;

        for (String id : line.substring(colon + 1).split(","))
            if (!id.trim().isEmpty())
                groupOfId.put(parseNumber(id.trim(), number), group);

        return group;
    }

    /**
     * Reads the entry block that starts at index i and returns the index after its closing ".".
     */
    private static int parseEntry(String[] lines, int i, Vault vault, Map<Integer, Group> groupOfId)
            throws ParseException
    {
        String head = lines[i];

        if (!head.startsWith("[") || !head.endsWith("]"))
            throw error(i + 1, "an entry block starts with \"[number]\"");

        Entry entry = new Entry();
        entry.id = parseNumber(head.substring(1, head.length() - 1), i + 1);
        entry.group = groupOfId.get(entry.id);
        vault.entries.add(entry);

        for (i++; i < lines.length && !"notes:".equals(lines[i]); i++)
        {
            String line = lines[i];
            int colon = line.indexOf(':');

            if (colon < 0)
                throw error(i + 1, "an entry line is \"key: value\"");

            String value = line.substring(colon + 1);

            // The space after the colon is the serializer's, not the value's.
            if (value.startsWith(" "))
                value = value.substring(1);

            switch (line.substring(0, colon))
            {
                case "icon": entry.iconIndex = parseNumber(value, i + 1); break;
                case "title": entry.title = value; break;
                case "username": entry.username = value; break;
                case "password": entry.password = value; break;
                case "url": entry.url = value; break;
                case "automate": entry.automate = value; break;
                case "shortcut": entry.shortcut = value; break;
                case "hiddenotes": entry.hideNotes = "1".equals(value); break;
            }
        }

        int notesLine = i + 1;
        StringBuilder notes = new StringBuilder();

        for (i++; i < lines.length && !".".equals(lines[i]); i++)
        {
            if (i > notesLine)
                notes.append('\n');

            // A lone "." ends the notes, so the serializer wrote a notes line "." as " .".
            notes.append(" .".equals(lines[i]) ? "." : lines[i]);
        }

        if (i >= lines.length)
            throw error(notesLine, "the notes have no closing \".\"");

        entry.notes = notes.toString();

        return i + 1;
    }

    private static int parseNumber(String value, int number) throws ParseException
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException ex)
        {
            throw error(number, "\"" + value + "\" is not a number");
        }
    }

    private static ParseException error(int number, String message)
    {
        return new ParseException("Line " + number + ": " + message + ".", number);
    }

    public static final class Vault
    {
        public final List<Group> groups = new ArrayList<>();
        public final List<Entry> entries = new ArrayList<>();
    }

    public static final class Group
    {
        public int level;
        public int iconIndex;
        public String name;
    }

    public static final class Entry
    {
        public int id;
        public int iconIndex;
        public String title;
        public String username;
        public String password;
        public String url;
        public String automate;
        public String shortcut;
        public boolean hideNotes;
        public String notes;

        /**
         * The group whose line lists this entry's id, or null when no group lists it.
         */
        public Group group;
    }
}
