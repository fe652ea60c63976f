/*
 * SAX handler that reads only the header of a plan file into a PlanDocument. startDocument creates
 * a new PlanDocument for each parse, and getDocument returns it afterwards. startElement records
 * the open element's local name, empties the text buffer and checks the root element's XMLVersion
 * attribute. characters then checks and stores the text of the header elements, and endElement
 * clears the name again. Every other element is skipped, along with its attributes. A broken rule
 * raises DalroLiaParseException, which ends the parse.
 */
package app.planner2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DalroLiaXmlHandler extends DefaultHandler {
    /**
     * Local name of the open element, or empty between elements; characters uses it to choose
     * which field to set.
     */
    private String currentElement;
    /**
     * Stays null until startDocument runs, so getDocument returns null before any parse has begun.
     */
    private PlanDocument document;
    /**
     * Text of the open element read so far; startElement empties it for each new element.
     */
    private final StringBuilder text = new StringBuilder();

    public DalroLiaXmlHandler() {
        this.currentElement = "";
    }

    public PlanDocument getDocument() {
        return this.document;
    }

    @Override
    public void characters(char[] arr, int start, int length) throws DalroLiaParseException {
        // SAX may split one element's text over several calls; the pieces are joined, and each
        // call checks and stores the text read so far, so the last call stores all of it.
        this.text.append(arr, start, length);
        String value = this.text.toString().trim();
        // Text after a closing tag is ignored, since endElement leaves the name empty. So is the
        // whitespace just inside the root element, which no branch below matches.
        if(this.currentElement.compareTo("") != 0) {
            if(this.currentElement.compareTo("MyDalroLiaDocument") != 0) {
                if(this.currentElement.compareTo("DocumentType") == 0) {
                    // Empty or non-numeric text makes parseInt throw NumberFormatException, not
                    // DalroLiaParseException.
                    int documentType = Integer.parseInt(value);
                    if(documentType != 0 && documentType != 1) {
                        throw new DalroLiaParseException("Doctype Incorrect!");
                    }

                    this.document.setDocumentType(documentType);
                    return;
                }

                if(this.currentElement.compareTo("DocumentName") == 0) {
                    if(value.compareTo("") == 0) {
                        throw new DalroLiaParseException("Docname Incorrect!");
                    }

                    this.document.setDocumentName(value);
                    return;
                }

                if(this.currentElement.compareTo("AuthorName") == 0) {
                    if(value.compareTo("") == 0) {
                        throw new DalroLiaParseException("Authorname Incorrect!");
                    }

                    this.document.setAuthorName(value);
                    return;
                }

                if(this.currentElement.compareTo("DocumentVersion") == 0) {
                    int documentVersion = Integer.parseInt(value);
                    if(documentVersion < 0) {
                        throw new DalroLiaParseException("Docversion Incorrect!");
                    }

                    this.document.setDocumentVersion(documentVersion);
                    return;
                }

                // Category and DateModified are stored as read, with no checks, so blank text is
                // accepted for both.
                if(this.currentElement.compareTo("Category") == 0) {
                    this.document.setCategory(value);
                    return;
                }

                if(this.currentElement.compareTo("DateModified") == 0) {
                    this.document.setDateModified(value);
                    return;
                }
            }
        }

    }

    @Override
    public void endDocument() {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        this.currentElement = localName;
        localName.compareTo("ElementGroup");
        // Clearing the name means indentation between a closing tag and the next element is never
        // stored into the field just closed.
        this.currentElement = "";
    }

    @Override
    public void startDocument() {
        // Each parse fills a new PlanDocument, so no values carry over from an earlier file.
        this.document = new PlanDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws DalroLiaParseException {
        this.currentElement = localName;
        // Emptying the buffer keeps one element's text from being joined to the next element's
        // text.
        this.text.setLength(0);
        if(localName.compareTo("") != 0) {
            if(this.currentElement.compareTo("MyDalroLiaDocument") == 0) {
                String version = attributes.getValue("XMLVersion");
                if(version == null) {
                    throw new DalroLiaParseException("No XML Version Defined!");
                }

                // Versions 0 and 1 are accepted, as are negative numbers, while XMLVersion="2" is
                // rejected as newer. A non-numeric value throws NumberFormatException instead.
                if(Integer.parseInt(version) > 1) {
                    throw new DalroLiaParseException("XML Version of file is newer!");
                }
            }
        }
    }

    /**
     * Holds the header values. Being an inner class, each instance needs an enclosing handler
     * instance to be created.
     */
    public class PlanDocument {
        private String authorName;
        private String category;
        private String dateModified;
        private String description;
        private String documentName;
        private int documentType;
        private int documentVersion;

        /**
         * These defaults remain when a header element is absent: type 0, version 1, and an empty
         * name, author and category. Description and date modified stay null.
         */
        public PlanDocument() {
            this.description = null;
            this.documentType = 0;
            this.documentName = "";
            this.authorName = "";
            this.documentVersion = 1;
            this.category = "";
        }

        public String getAuthorName() {
            return this.authorName;
        }

        public String getCategory() {
            return this.category;
        }

        public String getDateModified() {
            return this.dateModified;
        }

        public String getDescription() {
            return this.description;
        }

        public String getDocumentName() {
            return this.documentName;
        }

        public int getDocumentVersion() {
            return this.documentVersion;
        }

        public void setAuthorName(String s) {
            this.authorName = s;
        }

        public void setCategory(String s) {
            this.category = s;
        }

        public void setDateModified(String s) {
            this.dateModified = s;
        }

        public void setDescription(String s) {
            this.description = s;
        }

        public void setDocumentName(String s) {
            this.documentName = s;
        }

        public void setDocumentType(int v) {
            this.documentType = v;
        }

        public void setDocumentVersion(int v) {
            this.documentVersion = v;
        }
    }

}
