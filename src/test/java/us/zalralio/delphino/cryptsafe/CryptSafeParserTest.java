/*
 * Checks that parsing and then serializing returns the exact sample text, whether its lines end in
 * CRLF or LF, and checks which group each entry gets. It also builds a vault in code to check the
 * serializer's escaping rules after a parse, and it checks that malformed text is refused with a
 * message that starts with the right line number.
 */
package us.zalralio.delphino.cryptsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

public class CryptSafeParserTest
{
    /**
     * Written exactly as the serializer writes it, so the round trip can compare the text. Ids 1
     * and 3 belong to Internet, id 2 to Mail, id 4 to no group, and Empty lists none. The two
     * empty strings at the end make the text end in ".\r\n\r\n".
     */
    private static final String VAULT = String.join("\r\n",
            "- Internet: 1, 3",
            "-- [3] Mail: 2",
            "- Empty:",
            "",
            "[1]", "icon: 0", "title: Bank", "username: ann", "password: s3cret",
            "url: https://bank.example", "automate: ", "shortcut: ", "hiddenotes: 1",
            "notes:", "first line", " .", "", ".",
            "",
            "[2]", "icon: 4", "title: Mail", "username: bob", "password: p:w", "url: ",
            "automate: {USERNAME}", "shortcut: ctrl", "hiddenotes: 0", "notes:", ".",
            "",
            "[3]", "icon: 0", "title:  spaced", "username: ", "password: ", "url: ",
            "automate: ", "shortcut: ", "hiddenotes: 0", "notes:", ".",
            "",
            "[4]", "icon: 0", "title: Loose", "username: ", "password: ", "url: ",
            "automate: ", "shortcut: ", "hiddenotes: 0", "notes:", "one", "two", ".",
            "", "");

    @Test
    public void serializedVaultComesBackUnchangedFromCrlfOrLf() throws Exception
    {
        CryptSafeParser.Vault vault = CryptSafeParser.parse(VAULT);

        assertEquals(VAULT, CryptSafeSerializer.serialize(vault));
        // LF input still comes back as the CRLF text, which shows that the serializer always
        // writes CRLF.
        assertEquals(VAULT, CryptSafeSerializer.serialize(CryptSafeParser.parse(VAULT.replace("\r\n", "\n"))));

        CryptSafeParser.Group mail = vault.groups.get(1);
        assertEquals(1, mail.level);
        assertEquals(3, mail.iconIndex);
        assertEquals("Mail", mail.name);
        assertSame(mail, vault.entries.get(1).group);
        assertSame(vault.groups.get(0), vault.entries.get(2).group);
        // Id 4 is listed by no group line, so its group stays null.
        assertNull(vault.entries.get(3).group);

        CryptSafeParser.Entry bank = vault.entries.get(0);
        assertTrue(bank.hideNotes);
        // The " ." line becomes ".", and the empty line before the closing "." leaves a trailing
        // "\n".
        assertEquals("first line\n.\n", bank.notes);
        // Only one space after "title:" is dropped, so "title:  spaced" keeps one leading space.
        assertEquals(" spaced", vault.entries.get(2).title);
    }

    @Test
    public void serializerRulesHoldThroughParse() throws Exception
    {
        CryptSafeParser.Vault vault = new CryptSafeParser.Vault();
        CryptSafeParser.Group group = new CryptSafeParser.Group();
        group.name = "Work: old";
        vault.groups.add(group);
        CryptSafeParser.Entry entry = new CryptSafeParser.Entry();
        entry.id = 7;
        entry.title = "two\r\nlines";
        entry.notes = "kept\nlines";
        entry.group = group;
        vault.entries.add(entry);

        CryptSafeParser.Vault back = CryptSafeParser.parse(CryptSafeSerializer.serialize(vault));

        // The serializer writes ':' in a group name as '-', because the parser ends the name at
        // the first ':'.
        assertEquals("Work- old", back.groups.get(0).name);
        // The CRLF in the title comes back as one space, while the notes keep their "\n".
        assertEquals("two lines", back.entries.get(0).title);
        assertEquals("kept\nlines", back.entries.get(0).notes);
        assertSame(back.groups.get(0), back.entries.get(0).group);
    }

    @Test
    public void malformedTextIsRefusedNamingItsLine()
    {
        assertRefused("- Internet\r\n", 1);
        assertRefused("- A:\r\n\r\nentry\r\n", 3);
        assertRefused("- A:\r\n\r\n[one]\r\n", 3);
        assertRefused("\r\n[1]\r\ntitle\r\n", 3);
        assertRefused("\r\n[1]\r\nicon: 0\r\nnotes:\r\nopen\r\n", 4);
    }

    private static void assertRefused(String text, int line)
    {
        try
        {
            CryptSafeParser.parse(text);
            fail("Accepted: " + text);
        }
        catch (ParseException ex)
        {
            // Only the "Line n:" prefix is checked, not the rest of the message.
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("Line " + line + ":"));
        }
    }
}
