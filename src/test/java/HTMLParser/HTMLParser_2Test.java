/*
 * Tests a program that takes an input HTML path and an output path, checking both the rewritten
 * file and the lines it prints. Every test goes through run, which writes the page to a temporary
 * file and captures standard output while main runs. The cases cover span-to-font and
 * center-to-paragraph conversion, entity re-escaping, the tag and error trace, and template path
 * resolution.
 */
package HTMLParser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTMLParser_2Test {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so reusing the names in.html and
     * out.html is safe.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    //writes the page, runs the program on it and returns what it printed
    private String run(File in, String page, File out) throws Exception {
        Files.writeString(in.toPath(), page);
        PrintStream stdout = System.out;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read back.
        System.setOut(new PrintStream(trace, true));
        try {
            HTMLParser_2.main(new String[] {in.getPath(), out.getPath()});
        } finally {
            // Restoring in finally keeps later tests printing to the real console even if main
            // throws.
            System.setOut(stdout);
        }
        return trace.toString();
    }

    @Test
    public void convertsSpanCenterAndCopiesTheRest() throws Exception {
        File out = tmp.newFile("out.html");
        run(tmp.newFile("in.html"), "<html><body>"
                + "<span style=\"font-family: Arial; font-size: 12px; color: red\">Hi</span>"
                + "<span style=\"color: blue\">there</span>"
                + "<center>mid</center><a href=\"x.html\">link</a><br><hr>text"
                + "</body></html>", out);
        // Shows that an implied head is added, hr is dropped, and font attributes come out as
        // color, face, size whatever their source order, with 12px expected as size 17.
        assertEquals("<html><head _implied_=\"true\"></head><body>"
                + "<font color=\"red\" face=\"Arial\" size=\"17\" >Hi</font>"
                + "<font color=\"blue\" >there</font>"
                + "<p align=\"center\">mid</p><a href=\"x.html\">link</a><br>text"
                + "</body></html>", Files.readString(out.toPath()));
    }

    @Test
    public void keepsFontTagsMatchedAndEscapesDecodedCharacters() throws Exception {
        File out = tmp.newFile("out.html");
        run(tmp.newFile("in.html"), "<html><body>"
                + "<span style=\"font-size: 1.5em; color: red\">a</span>"
                + "<span style=\"color; font-size: 5; font-family: Arial\">b</span>"
                + "<span style=\"color: blue\">c<span class=\"x\">d</span>e</span>"
                + "<a title=\"&quot;1&quot; &amp;\">1 &lt; 2 &amp; 3</a>"
                + "</body></html>", out);
        // The 1.5em size, the bare color and the unitless 5 add no attribute, the unstyled inner
        // span vanishes leaving cde under one font, and decoded entities are escaped again.
        assertEquals("<html><head _implied_=\"true\"></head><body>"
                + "<font color=\"red\" >a</font>"
                + "<font face=\"Arial\" >b</font>"
                + "<font color=\"blue\" >cde</font>"
                + "<a title=\"&quot;1&quot; &amp;\">1 &lt; 2 &amp; 3</a>"
                + "</body></html>", Files.readString(out.toPath()));
    }

    @Test
    public void tracesTagsAndErrors() throws Exception {
        String trace = run(tmp.newFile("in.html"), "<html><body><b>one<br></body></html>", tmp.newFile("out.html"));
        // The trailing empty string makes the joined text end with a line separator, as the last
        // println does.
        assertEquals(String.join(System.lineSeparator(), "Started :html", "Started :head", "Ended :head",
                "Started :body", "Started :b", "SSimple Tag - br", "*** Error *** end.missing b ? ?",
                "Ended :b", "Ended :body", "Ended :html", ""), trace);
    }

    @Test
    public void printsTemplateResolvedAgainstThePage() throws Exception {
        // The nested folder lets ../Templates resolve to site/Templates.
        File pages = tmp.newFolder("site", "pages");
        File out = tmp.newFile("out.html");
        // The same out file is reused across the three runs; only the printed Template line is
        // checked.
        String quoted = run(new File(pages, "quoted.html"),
                "<html><!-- InstanceBegin template=\"../Templates/main.dwt\" codeOutsideHTMLIsLocked=\"false\" --></html>", out);
        assertEquals("Template is - " + new File(pages.getParentFile(), "Templates/main.dwt").toURI().toURL(),
                quoted.lines().filter(l -> l.startsWith("Template")).findFirst().orElse(""));
        // An unquoted leading-slash path is not resolved against the page and prints as a file:
        // URL from the root.
        String unquoted = run(new File(pages, "unquoted.html"),
                "<html><!-- InstanceBegin template=/Templates/home.dwt codeOutsideHTMLIsLocked=\"false\" --></html>", out);
        assertEquals("Template is - file:/Templates/home.dwt",
                unquoted.lines().filter(l -> l.startsWith("Template")).findFirst().orElse(""));
        // The template attribute is the last one before the comment end here.
        String last = run(new File(pages, "last.html"), "<html><!-- InstanceBegin template=/Templates/end.dwt --></html>", out);
        assertEquals("Template is - file:/Templates/end.dwt",
                last.lines().filter(l -> l.startsWith("Template")).findFirst().orElse(""));
    }
}
