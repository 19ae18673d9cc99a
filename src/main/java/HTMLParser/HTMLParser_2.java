/*
 * Copies an HTML file into a new HTML file by streaming it through Swing's ParserDelegator, with a
 * callback that writes each tag and text run to a shared static writer. A span with a style
 * attribute becomes a font tag built from its color, font-family and font-size, center becomes a
 * centered paragraph, and other start tags are written back out with escaped attribute values. A
 * stack records, for each span, whether it had a style, so that its end tag knows whether to close
 * a font tag. main must set the writer and the base URL before parsing starts, and the writer is
 * closed when the html end tag arrives.
 */
package HTMLParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class HTMLParser_2 {

    private static URL url;
    private static Writer out;
    /**
     * Holds one entry per open span, true when that span had a style attribute; handleStartTag
     * pushes an entry and handleEndTag pops it.
     */
    private static Deque<Boolean> fonts = new ArrayDeque<Boolean>();

    public static void main(String[] args) throws Exception {

        HTMLEditorKit.ParserCallback parserCallback = new HTMLEditorKit.ParserCallback() {

            //when start tag encountered
            @Override
            public void handleStartTag(HTML.Tag tag, MutableAttributeSet attrSet, int pos) {
                System.out.println("Started :" + tag.toString());
                try {
                    //if span tag just change style to font tag
                    if (tag.toString().equalsIgnoreCase("span")) {
                        // The push happens before the attributes are read, so every span gets an
                        // entry, including one with no style, and the pops in handleEndTag stay
                        // paired with these pushes.
                        HTMLParser_2.fonts.push(attrSet.isDefined(HTML.Attribute.STYLE));
                        Enumeration<?> attributeNames = attrSet.getAttributeNames();
                        while (attributeNames.hasMoreElements()) {
                            Object name = attributeNames.nextElement();
                            if (name.toString().equalsIgnoreCase("style")) {
                                // Declarations are split on semicolons and then on colons, so
                                // "color:red; font-size:12px" gives the pairs color/red and
                                // font-size/12px; a piece with no colon is skipped below.
                                String[] strAttribute = attrSet.getAttribute(name).toString().split(";");
                                String strClr = "";
                                String strSize = "";
                                String strFace = "";
                                String strStart = "<font ";

                                for (int i = 0; i < strAttribute.length; i++) {
                                    String[] strval = strAttribute[i].split(":");
                                    if (strval.length < 2) {
                                        continue;
                                    }
                                    if (strval[0].trim().equalsIgnoreCase("font-family")) {
                                        strFace = "\"" + strval[1].trim() + "\"";
                                    } else if (strval[0].trim().equalsIgnoreCase("font-size")) {
                                        // Drops the last two characters to strip a unit, so "12px"
                                        // becomes "12"; a value shorter than two characters
                                        // becomes empty through Math.max.
                                        strSize = strval[1].trim().substring(0, Math.max(0, strval[1].trim().length() - 2));
                                    } else if (strval[0].trim().equalsIgnoreCase("color")) {
                                        strClr = "\"" + strval[1].trim() + "\"";
                                    }
                                }

                                if (strClr != "") {
                                    strStart = strStart + "color=" + strClr + " ";
                                }

                                if (strFace != "") {
                                    strStart = strStart + "face=" + strFace + " ";
                                }

                                // Only a whole number gets a size, raised by 5, so "12px" gives
                                // size="17"; "1.5em" leaves "1.", which fails the pattern, so no
                                // size is written.
                                if (strSize.matches("[-+]?[0-9]+")) {
                                    String strfullSize = "";
                                    int s = Integer.parseInt(strSize);
                                    s = s + 5;
                                    strSize = Integer.toString(s);
                                    strfullSize = "\"" + strSize + "\"";
                                    strStart = strStart + "size=" + strfullSize + " ";
                                }
                                // Written even when no declaration matched, which produces a bare
                                // "<font >".
                                HTMLParser_2.out.write(strStart + ">");
                            }
                        }
                    } else if (tag.equals(HTML.Tag.CENTER)) {
                        HTMLParser_2.out.write("<p align=\"center\">");
                    } else {
                        HTMLParser_2.out.write("<" + tag.toString());
                        Enumeration<?> attributeNames = attrSet.getAttributeNames();
                        while (attributeNames.hasMoreElements()) {
                            Object name = attributeNames.nextElement();
                            // Ampersands are escaped before quotes so that the "&quot;" added for
                            // a quote is not escaped a second time.
                            HTMLParser_2.out.write(" " + name.toString() + "=\"" + String.valueOf(attrSet.getAttribute(name)).replace("&", "&amp;").replace("\"", "&quot;") + "\"");
                        }
                        HTMLParser_2.out.write(">");
                    }

                } catch (Exception ex) {
                }

            }

            //when end tag encountered
            @Override
            public void handleEndTag(HTML.Tag tag, int pos) {
                System.out.println("Ended :" + tag.toString());
                try {
                    if (tag.toString().equalsIgnoreCase("span")) {
                        // Pops the flag of the innermost open span; a font end tag is written only
                        // if that span opened a font tag.
                        if (HTMLParser_2.fonts.pop()) {
                            HTMLParser_2.out.write("</font>");
                        }
                    } else if (tag.equals(HTML.Tag.CENTER)) {
                        HTMLParser_2.out.write("</p>");
                    } else {
                        HTMLParser_2.out.write("</" + tag.toString() + ">");
                    }
                    // close when html tag ends
                    if (tag.equals(HTML.Tag.HTML)) {
                        // Closing flushes the buffered output, so this is where the buffered text
                        // reaches the file; any later write throws and is caught and ignored.
                        HTMLParser_2.out.close();
                    }
                } catch (Exception ex) {
                }
            }

            //called if simple tags encountered
            @Override
            public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attrSet, int pos) {
                System.out.println("SSimple Tag - " + tag);
                try {
                    // Of the simple tags, only br is written out, and without its attributes;
                    // every other simple tag is dropped from the output.
                    if (tag.toString().equals("br")) {
                        HTMLParser_2.out.write("<" + tag.toString() + ">");
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void handleComment(char[] data, int pos) {
                String strComment = new String(data).trim();
                if (strComment.startsWith("InstanceBegin") && strComment.indexOf("template") > 0) {
                    // For `InstanceBegin template="/t/a.dwt" x`, the text after "template" is
                    // `="/t/a.dwt" x`; substring(1) removes the '=', and the quoted branch below
                    // gives `/t/a.dwt`.
                    String strTemplate = strComment.substring(strComment.indexOf("template") + 8).trim().substring(1).trim();
                    String strLocation = "";
                    if (strTemplate.startsWith("\"")) {
                        strTemplate = strTemplate.substring(1).trim();
                        strLocation = strTemplate.substring(0, strTemplate.indexOf('"'));
                    } else {
                        // An unquoted location runs up to the first space.
                        strLocation = strTemplate.split(" ")[0];
                    }

                    try {
                        // The location is resolved against the input file's URL, which main sets
                        // before parsing, so a relative path is read as relative to the input
                        // file.
                        System.out.println("Template is - " + new URL(url, strLocation));

                    } catch (Exception ex) {
                    }
                }
                super.handleComment(data, pos);
            }

            //when error encountered
            @Override
            public void handleError(String errorMsg, int pos) {
                System.out.println("*** Error *** " + errorMsg);
            }

            //write text in html to output file
            @Override
            public void handleText(char[] data, int pos) {
                try {
                    // Ampersands are escaped before '<' so the new "&lt;" is not escaped again;
                    // '>' is written unchanged.
                    HTMLParser_2.out.write(new String(data).replace("&", "&amp;").replace("<", "&lt;"));
                } catch (Exception ex) {
                }
            }
        };


        // args[0] is the input HTML file and args[1] the output file; a missing argument throws
        // here, before any output is opened.
        FileReader fr = new FileReader(args[0]);
        HTMLParser_2.out = new BufferedWriter(new FileWriter(new File(args[1])));
        HTMLParser_2.url = new File(args[0]).toURI().toURL();
        // Parsing runs the callbacks in document order; the false argument means charset
        // declarations in the document are not ignored.
        new ParserDelegator().parse(fr, parserCallback, false);
    }
}
