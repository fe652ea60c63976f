/*
 * SAX handler that reads a plan file into a PlanDraft. Header elements are checked and stored as
 * in DalroLiaXmlHandler, and each Element start tag becomes a shape built with the activity,
 * context and plan screen given to the constructor. Shape coordinates are multiplied by scaleX and
 * scaleY, which default to 1 and must be set before parsing to take effect. Shapes inside an
 * ElementGroup go into that group's GroupNode, and all others into the draft's top-level list.
 * startElement raises groupCount and then calls addGroup, which reads the count back to decide
 * whether to add a node.
 */
package app.planner2;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import f6.Color;
import app.projects.Geometry;
import app.toolbar.ArcShape;
import app.toolbar.BezierShape;
import app.toolbar.GroupNode;
import app.toolbar.LabelShape;
import app.toolbar.LineElement;
import app.toolbar.Furniture;
import app.toolbar.PathShape;
import app.toolbar.PlanContext;
import app.toolbar.PlannerScreen;
import u5.BaseActivity;

public class ScaledPlanXmlHandler extends DefaultHandler {
    /**
     * Local name of the open element, or empty between elements; characters uses it to choose a
     * header field.
     */
    private String currentElement;
    private PlanDraft document;
    private final StringBuilder text = new StringBuilder();
    /**
     * Number of ElementGroup start tags seen, which is also the 1-based number of the current
     * group. Only the constructor sets it to 0.
     */
    private int groupCount;
    /**
     * A single flag rather than a depth, so any closing ElementGroup tag clears it.
     */
    private boolean inGroup;
    private PlanContext context;
    private BaseActivity activity;
    private PlannerScreen planDesign;
    /**
     * Multipliers for X and Y coordinates only; thickness, colour and angles are taken exactly as
     * written.
     */
    private float scaleX;
    private float scaleY;

    /**
     * The three arguments are handed unchanged to every shape created. The scales start at 1, so
     * coordinates are read as written until a setter changes them.
     */
    public ScaledPlanXmlHandler(BaseActivity activity, PlanContext context, PlannerScreen planDesign) {
        this.inGroup = false;
        this.scaleY = 1;
        this.scaleX = 1;
        this.currentElement = "";
        this.groupCount = 0;
        this.context = context;
        this.activity = activity;
        this.planDesign = planDesign;
    }

    public PlanDraft getDocument() {
        return this.document;
    }

    @Override
    public void characters(char[] chars, int start, int length) throws DalroLiaParseException {
        // Applies the same header rules as DalroLiaXmlHandler: type 0 or 1, a non-blank name
        // and author, and a version of at least 0. The pieces of one element's text are joined.
        this.text.append(chars, start, length);
        String value = this.text.toString().trim();
        if(this.currentElement.compareTo("") != 0) {
            if(this.currentElement.compareTo("MyDalroLiaDocument") != 0) {
                int number;
                if(this.currentElement.compareTo("DocumentType") == 0) {
                    // An empty or non-numeric value throws NumberFormatException from parseInt
                    // rather than DalroLiaParseException.
                    number = Integer.parseInt(value);
                    if(number != 0 && number != 1) {
                        throw new DalroLiaParseException("Doctype Incorrect!");
                    }

                    this.document.setDocumentType(number);
                } else if(this.currentElement.compareTo("DocumentName") == 0) {
                    if(value.compareTo("") == 0) {
                        throw new DalroLiaParseException("Docname Incorrect!");
                    }

                    this.document.setDocumentName(value);
                } else if(this.currentElement.compareTo("AuthorName") == 0) {
                    if(value.compareTo("") == 0) {
                        throw new DalroLiaParseException("Authorname Incorrect!");
                    }

                    this.document.setAuthorName(value);
                } else if(this.currentElement.compareTo("DocumentVersion") == 0) {
                    number = Integer.parseInt(value);
                    if(number < 0) {
                        throw new DalroLiaParseException("Docversion Incorrect!");
                    }

                    this.document.setDocumentVersion(number);
                } else if(this.currentElement.compareTo("Category") == 0) {
                    this.document.setCategory(value);
                } else if(this.currentElement.compareTo("DateModified") == 0) {
                    this.document.setDateModified(value);
                }
            }

        }
    }

    /**
     * Read at each Element start tag, so a change made during a parse affects only the shapes that
     * come later.
     */
    public void setScaleX(float inScalex) {
        this.scaleX = inScalex;
    }

    public void setScaleY(float inScaleY) {
        this.scaleY = inScaleY;
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        this.currentElement = localName;
        if(localName.compareTo("ElementGroup") == 0) {
            // Only ElementGroup end tags change state. The count is kept, so the next group gets
            // the next number.
            this.inGroup = false;
        }

        this.currentElement = "";
    }

    @Override
    public void startDocument() {
        // Each parse gets an empty draft, but the group counter keeps its value, because only the
        // constructor zeroes it.
        this.document = new PlanDraft();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws DalroLiaParseException {
        this.currentElement = localName;
        this.text.setLength(0);
        if(localName.compareTo("") != 0) {
            String attributeValue;
            if(this.currentElement.compareTo("MyDalroLiaDocument") == 0) {
                String version = atts.getValue("XMLVersion");
                if(version == null) {
                    throw new DalroLiaParseException("No XML Version Defined!");
                }

                // Accepts versions 0 and 1; a non-numeric value throws NumberFormatException.
                if(Integer.parseInt(version) > 1) {
                    throw new DalroLiaParseException("XML Version of file is newer!");
                }
            } else if(this.currentElement.compareTo("DocumentType") != 0 && this.currentElement.compareTo("DocumentName") != 0 && this.currentElement.compareTo("AuthorName") != 0 && this.currentElement.compareTo("DocumentVersion") != 0 && this.currentElement.compareTo("Category") != 0 && this.currentElement.compareTo("DateModified") != 0 && this.currentElement.compareTo("Layer") != 0) {
                if(this.currentElement.compareTo("ElementGroup") == 0) {
                    // The count is raised before addGroup, which adds a node only while the count
                    // exceeds the list size. For example, the first group makes the count 1
                    // against an empty list, so one node is added at index 0 and numbered 1.
                    ++this.groupCount;
                    this.inGroup = true;
                    this.document.addGroup();
                    // The rotation is applied to the group node itself; it is neither scaled nor
                    // passed to the group's children here.
                    String angle = atts.getValue("RotationAngle");
                    if(angle == null) {
                        throw new DalroLiaParseException("No group rotation angle");
                    }

                    this.document.setGroupRotation(this.groupCount, Float.parseFloat(angle));
                } else if(this.currentElement.compareTo("Element") == 0) {
                    attributeValue = atts.getValue("ElementTypeID");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No element type ID");
                    }

                    // The type ID is parsed first but checked against the known types only after
                    // every attribute has been read.
                    int typeID = Integer.parseInt(attributeValue);
                    attributeValue = atts.getValue("X1");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No x1 value");
                    }

                    // For example, with scaleX 2, X1="10.5" gives x1 = 21.
                    float x1 = Float.parseFloat(attributeValue) * this.scaleX;
                    attributeValue = atts.getValue("Y1");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No y1 value");
                    }

                    float y1 = Float.parseFloat(attributeValue) * this.scaleY;
                    attributeValue = atts.getValue("X2");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No x2 value");
                    }

                    float x2 = Float.parseFloat(attributeValue) * this.scaleX;
                    attributeValue = atts.getValue("Y2");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No y2 value");
                    }

                    float y2 = Float.parseFloat(attributeValue) * this.scaleY;
                    // These stay 0 for every type that has no third point.
                    float x3 = 0;
                    float y3 = 0;

                    String elementText;
                    // Only arcs and Bezier curves carry a third point.
                    if(typeID == 1 || typeID == 2) {
                        elementText = atts.getValue("X3");
                        if(elementText == null) {
                            throw new DalroLiaParseException("No x3 value");
                        }

                        x3 = Float.parseFloat(elementText) * this.scaleX;
                        elementText = atts.getValue("Y3");
                        if(elementText == null) {
                            throw new DalroLiaParseException("No y3 value");
                        }

                        y3 = Float.parseFloat(elementText) * this.scaleY;
                    }

                    // Only labels (type 6) need Text. The other types get the fixed string "NULL",
                    // which no shape built below receives.
                    if(typeID == 6) {
                        elementText = atts.getValue("Text");
                        if(elementText == null) {
                            throw new DalroLiaParseException("No text value");
                        }
                    } else {
                        elementText = "NULL";
                    }

                    // The remaining attributes are required for every type, so a missing one
                    // throws even when the type would be rejected later. For example, type 5
                    // without Thickness reports the thickness, not the type.
                    attributeValue = atts.getValue("Thickness");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No thickness value");
                    }

                    float thickness = Float.parseFloat(attributeValue);
                    attributeValue = atts.getValue("ColourRed");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No colour red value");
                    }

                    float red = Float.parseFloat(attributeValue);
                    attributeValue = atts.getValue("ColourGreen");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No colour green value");
                    }

                    float green = Float.parseFloat(attributeValue);
                    attributeValue = atts.getValue("ColourBlue");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No colour blue value");
                    }

                    float blue = Float.parseFloat(attributeValue);
                    attributeValue = atts.getValue("ColourAlpha");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No colour alpha value");
                    }

                    float alpha = Float.parseFloat(attributeValue);
                    attributeValue = atts.getValue("RotationAngle");
                    if(attributeValue == null) {
                        throw new DalroLiaParseException("No rotation angle value");
                    }

                    float angle = Float.parseFloat(attributeValue);
                    // The colour components are passed to Color in red, green, blue, alpha order
                    // as parsed, with no range check here.
                    Color color = new Color(red, green, blue, alpha);
                    // Each shape except the label is held through its PathShape type for the
                    // shared rotation, manager and storing calls.
                    PathShape element;
                    // Type IDs map to shapes: 0 Furniture, 1 ArcShape, 2 BezierShape, 3
                    // LineElement and 6 LabelShape. Values 4, 5 and any others throw.
                    if(typeID != 0) {
                        if(typeID != 1) {
                            if(typeID != 2) {
                                if(typeID != 3) {
                                    if(typeID != 6) {
                                        throw new DalroLiaParseException("Invalid elementTypeID");
                                    }

                                    // Passes the second point, the first point as a pair and the
                                    // negated angle to Geometry.rotatePoint. The label takes the
                                    // result's offsets from (x1, y1) as its third and fourth
                                    // arguments. For example, a result of (40, 20) with x1 = 10
                                    // and y1 = 10 gives 30 and 10.
                                    float[] labelPoints = Geometry.rotatePoint(x2, y2, new double[]{x1, y1}, -angle);
                                    LabelShape label = new LabelShape(x1, y1, labelPoints[0] - x1, labelPoints[1] - y1, elementText, thickness, this.activity, this.context);
                                    label.setColor(color);
                                    // Labels take the angle through setRotation, while every other
                                    // shape here uses setRotation2.
                                    label.setRotation(angle);
                                    label.setManager(this.planDesign);
                                    // A shape inside a group goes only into that group, never into
                                    // the top-level list as well.
                                    if(!this.inGroup) {
                                        this.document.addElement(label);
                                    } else {
                                        this.document.addToGroup(label, this.groupCount);
                                    }
                                    // Returns early because the label is already stored; the other
                                    // branches fall through to the end of the method.
                                    return;
                                }

                                LineElement line = new LineElement(x1, y1, x2, y2, thickness, this.activity, this.context);
                                element = line;
                                line.setColor(color);
                                element.setRotation2(angle);
                                element.setManager(this.planDesign);
                                if(!this.inGroup) {
                                    this.document.addElement(element);
                                } else {
                                    this.document.addToGroup(element, this.groupCount);
                                }
                            } else {
                                // The third point is passed between the first and the second,
                                // unlike ArcShape, which takes it last.
                                BezierShape bezier = new BezierShape(x1, y1, x3, y3, x2, y2, thickness, this.activity, this.context);
                                element = bezier;
                                bezier.setColor(color);
                                element.setRotation2(angle);
                                element.setManager(this.planDesign);
                                if(!this.inGroup) {
                                    this.document.addElement(element);
                                } else {
                                    this.document.addToGroup(element, this.groupCount);
                                }
                            }
                        } else {
                            ArcShape arc = new ArcShape(x1, y1, x2, y2, x3, y3, thickness, this.activity, this.context);
                            element = arc;
                            arc.setColor(color);
                            element.setRotation2(angle);
                            element.setManager(this.planDesign);
                            if(!this.inGroup) {
                                this.document.addElement(element);
                            } else {
                                this.document.addToGroup(element, this.groupCount);
                            }
                        }
                    } else {
                        Furniture furniture = new Furniture(x1, y1, x2, y2, thickness, this.activity, this.context);
                        element = furniture;
                        furniture.setColor(color);
                        element.setRotation2(angle);
                        element.setManager(this.planDesign);
                        if(!this.inGroup) {
                            this.document.addElement(element);
                        } else {
                            this.document.addToGroup(element, this.groupCount);
                        }
                    }
                }
            }
        }

    }

    /**
     * Result of a parse: header values, top-level shapes, and groups whose list index is the group
     * number minus 1. It is an inner class, so addGroup can read the handler's groupCount.
     */
    public class PlanDraft {
        private String authorName;
        private String category;
        private String dateModified;
        private ArrayList<PathShape> elements;
        private ArrayList<GroupNode> groups;
        private String documentName;
        private int documentType;
        private int documentVersion;

        /**
         * These defaults remain when a header element is absent: type 0, version 1, and an empty
         * name, author and category. dateModified stays null.
         */
        public PlanDraft() {
            this.documentType = 0;
            this.documentName = "";
            this.authorName = "";
            this.documentVersion = 1;
            this.category = "";
            this.elements = new ArrayList<>();
            this.groups = new ArrayList<>();
        }

        public void addElement(PathShape element) {
            this.elements.add(element);
        }

        // Group numbers start at 1.
        public void addToGroup(PathShape element, int n) {
            // A group number above the list size is ignored, and the shape is dropped. The number
            // must be at least 1, since 0 gives get(-1), which throws IndexOutOfBoundsException.
            if(n <= this.groups.size()) {
                GroupNode elementGroup = this.groups.get(n - 1);
                elementGroup.addChild(element);
            }

        }

        /**
         * This getter and getElements return the live lists, not copies, so a caller's changes
         * reach the draft.
         */
        public ArrayList<GroupNode> getGroups() {
            return this.groups;
        }

        public ArrayList<PathShape> getElements() {
            return this.elements;
        }

        public void addGroup() {
            // Adds at most one node per call, and only while the handler's count is ahead of the
            // list, so repeated calls for the same count add nothing.
            if(ScaledPlanXmlHandler.this.groupCount > this.groups.size()) {
                this.groups.add(new GroupNode());
            }

        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setDateModified(String dateModified) {
            this.dateModified = dateModified;
        }

        public void setDocumentName(String documentName) {
            this.documentName = documentName;
        }

        public void setDocumentType(int documentType) {
            this.documentType = documentType;
        }

        public void setDocumentVersion(int documentVersion) {
            this.documentVersion = documentVersion;
        }

        public void setGroupRotation(int n, float rotation) {
            // Follows the same bounds rule as addToGroup: a number above the list size is ignored.
            if(n <= this.groups.size()) {
            	GroupNode elementGroup = this.groups.get(n - 1);
                elementGroup.setRotation2(rotation);
            }

        }
    }
}
