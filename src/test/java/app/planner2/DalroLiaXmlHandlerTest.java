/*
 * Checks that DalroLiaXmlHandler, fed by a namespace-aware SAX reader, turns a MyDalroLiaDocument
 * header into a PlanDocument and throws DalroLiaParseException for headers it must refuse.
 * document() builds one small document with a single line element and varies only the header
 * fields under test. parse() runs that text through a new reader and handler and returns what the
 * handler collected.
 */
package app.planner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class DalroLiaXmlHandlerTest {

    private static String document(String xmlVersion, String type, String name, String author, String version) {
        // A null xmlVersion leaves the XMLVersion attribute out entirely, which is how the first
        // bad case below checks a missing version.
        return "<MyDalroLiaDocument" + (xmlVersion == null ? "" : " XMLVersion=\"" + xmlVersion + "\"") + ">"
                + "<DocumentType>" + type + "</DocumentType><DocumentName>" + name + "</DocumentName>"
                + "<DocumentVersion>" + version + "</DocumentVersion><AuthorName>" + author + "</AuthorName>"
                + "<Category>Kitchen</Category><DateModified>Mon Mar 02 10:15:00 UTC 2026</DateModified>"
                + "<Layer><Element ElementTypeID=\"0\" X1=\"0\" Y1=\"0\" X2=\"1\" Y2=\"1\"/></Layer></MyDalroLiaDocument>";
    }

    // Parses the way the file list does: a fresh namespace-aware reader and handler per file.
    private static DalroLiaXmlHandler.PlanDocument parse(String xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        DalroLiaXmlHandler handler = new DalroLiaXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        // The handler is read only after parse returns, so getDocument reflects the whole
        // document, including a name that arrived in several character chunks.
        return handler.getDocument();
    }

    @Test
    public void readsTheHeader() throws Exception {
        DalroLiaXmlHandler.PlanDocument doc = parse(document("1", "1", "Flat", "Ann", "3"));
        assertEquals("Flat", doc.getDocumentName());
        assertEquals("Ann", doc.getAuthorName());
        assertEquals(3, doc.getDocumentVersion());
        assertEquals("Kitchen", doc.getCategory());
        assertEquals("Mon Mar 02 10:15:00 UTC 2026", doc.getDateModified());
        // The parser may hand over a name in pieces, here at the entity.
        assertEquals("Tom & Jerry", parse(document("1", "1", "Tom &amp; Jerry", "Ann", "3")).getDocumentName());
    }

    @Test
    public void refusesABadHeader() throws Exception {
        // Each entry breaks one field of an otherwise acceptable header: no XMLVersion, XMLVersion
        // 2, DocumentType 2, a blank name, a blank author and a negative version. DocumentType 0
        // and 1 are both used in accepted or otherwise valid headers.
        String[] bad = {
            document(null, "0", "Flat", "Ann", "1"),
            document("2", "0", "Flat", "Ann", "1"),
            document("1", "2", "Flat", "Ann", "1"),
            document("1", "0", "  ", "Ann", "1"),
            document("1", "0", "Flat", " \n ", "1"),
            document("1", "0", "Flat", "Ann", "-1"),
        };
        for (String xml : bad) {
            try {
                // fail sits inside the try, but its AssertionError is not a
                // DalroLiaParseException, so an accepted document still fails the test and shows
                // the XML it accepted.
                parse(xml);
                fail("accepted " + xml);
            } catch (DalroLiaParseException expected) {
            }
        }
    }
}
