/*
 * SAXException subclass that the plan XML handlers throw for invalid file content.
 */
package app.planner2;

import org.xml.sax.SAXException;

public class DalroLiaParseException extends SAXException {
    public DalroLiaParseException(String message) {
        super(message);
    }
}
