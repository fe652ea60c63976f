/*
 * Collects drawing elements, either loose or grouped, plus document metadata, and writes them as
 * an indented UTF-8 XML file under a base directory. Each element added through addElement or
 * addGroup may pull a shared origin toward (0,0). Save later subtracts that origin from every
 * coordinate and multiplies by the scale factors, so all additions should come before save. Save
 * picks a plans or objects subdirectory from the document type, builds the file name from the
 * metadata, and writes groups first, then loose elements, inside one Layer tag.
 */
package app.planner2;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

import app.toolbar.GroupNode;
import app.toolbar.LabelShape;
import app.toolbar.PathShape;

public class PlanFileWriter {
	// ElementTypeID 0 has no third point, 6 is a text element
	private int documentType;
	private String documentName;
	private String authorName;
	private int documentVersion;
	private String category;
	private Date dateModified;
	private float originX;
	private float originY;
	private float scaleX;
	private float scaleY;
	private ArrayList<PathShape> looseElements;
	private ArrayList<GroupNode> elementGroups;
	
	public PlanFileWriter(){
		documentType = 0;
		documentName = "";
		authorName = "";
		documentVersion = 1;
		category = "";
		// Float.MAX_VALUE squared overflows to infinity in updateOrigin, so the first point with a
		// finite squared distance replaces this start value.
		originX = Float.MAX_VALUE;
		originY = Float.MAX_VALUE;
		scaleX = 1.0f;
		scaleY = 1.0f;
		looseElements = new ArrayList<PathShape>();
		elementGroups = new ArrayList<GroupNode>();
	}
	// moves the origin to the element's point nearest to (0,0), if it is nearer than the current origin
	private void updateOrigin(PathShape newElement){
		// Types 1 and 2 test all three points; types 0, 3 and 6 test only position and corner; any
		// other type leaves the origin unchanged. Example: origin (3,4) is 5 away from (0,0), so a
		// point (1,1), about 1.41 away, becomes the new origin, and later points are compared
		// against it.
		switch (newElement.getType()){
			case 1:
			case 2:
				float[] newStart = newElement.getPosition();
				if(Math.sqrt(newStart[0]*newStart[0] + newStart[1]*newStart[1]) < Math.sqrt(originX*originX+originY*originY)){
					originX = newStart[0];
					originY = newStart[1];
				}
				float[] newEnd = newElement.getCorner();
				if(Math.sqrt(newEnd[0]*newEnd[0] + newEnd[1]*newEnd[1]) < Math.sqrt(originX*originX+originY*originY)){
					originX = newEnd[0];
					originY = newEnd[1];
				}
				float[] newControl = newElement.getOffset();
				if(Math.sqrt(newControl[0]*newControl[0] + newControl[1]*newControl[1]) < Math.sqrt(originX*originX+originY*originY)){
					originX = newControl[0];
					originY = newControl[1];
				}
				break;
			case 0:
			case 3:
			case 6:
				float[] newVertex = newElement.getPosition();
				if(Math.sqrt(newVertex[0]*newVertex[0] + newVertex[1]*newVertex[1]) < Math.sqrt(originX*originX+originY*originY)){
					originX = newVertex[0];
					originY = newVertex[1];
				}
				float[] newLast = newElement.getCorner();
				if(Math.sqrt(newLast[0]*newLast[0] + newLast[1]*newLast[1]) < Math.sqrt(originX*originX+originY*originY)){
					originX = newLast[0];
					originY = newLast[1];
				}
				break;				
		}

	}
	public void addGroup(GroupNode group){
		// A group already held (by equals) is skipped, so its children are neither written twice
		// nor tested again for the origin.
		if(!elementGroups.contains(group)){
			elementGroups.add(group);
			for(PathShape ps: group.getChildren()){
				updateOrigin(ps);
			}

		}
	}
	/**
	 * No duplicate check here, unlike addGroup, so the same shape added twice is written twice;
	 * loose elements keep insertion order and are written after all groups.
	 */
	public void addElement(PathShape newElement){
		looseElements.add(newElement);
		updateOrigin(newElement);
	}
	public void setAuthorName(String newAuthorName){
		authorName = newAuthorName;
	}
	public void setCategory(String newCategory){
		category = newCategory;
	}
	/**
	 * Scale multiplies coordinates only after the origin is subtracted, and does not touch
	 * Thickness.
	 */
	public void setScaleX(float scaleXIn){
		scaleX = scaleXIn;
	}
	public void setScaleY(float scaleYIn){
		scaleY = scaleYIn;
	}	
	public void setDocumentType(int documentTypeIn){
		documentType = documentTypeIn;
	}
	public void setDocumentVersion(int documentVersionIn){
		documentVersion = documentVersionIn;
	}
	public void setDocumentName(String documentNameIn){
		documentName = documentNameIn;
	}
	public void setDateModified(Date dateModifiedIn){
		dateModified = dateModifiedIn;
	}
	/**
	 * Writes the file at once from the current state, including the date given to setDateModified,
	 * so setters and all adds must come first.
	 */
	public void save(Context context, String username){
		String fullFileName;
		File fileDir;
		// DalroLiaStrings.text is static shared state; once filled here, later saves reuse it
		// regardless of the context passed.
		if(DalroLiaStrings.text==null){												//base directory not set yet
			DalroLiaStrings.text = context.getFilesDir().getAbsolutePath();			//use the app's files directory
		}
		// Only type 1 goes to plans; every other value, including the default 0, goes to objects.
		if(documentType == 1){															//if document is a plan
			fileDir = new File(DalroLiaStrings.text + "/plans");						//open the plans subdirectory
			if(!fileDir.exists()){														//if plans subdirectory doesn't exist
				fileDir.mkdirs();														//create it
			}
			// Example: name hall, category rooms, author me, type 1, version 2 gives
			// plans/hall_rooms_me_1_2.xml; identical metadata yields the same path, so a later
			// save overwrites the earlier file.
			fullFileName = DalroLiaStrings.text + "/plans/" + documentName +"_" + category + "_" + authorName + "_" + 
					String.valueOf(documentType) + "_" + String.valueOf(documentVersion) + ".xml";
		}else{																			//document is a quick object
			fileDir = new File(DalroLiaStrings.text + "/objects");					//open the objects subdirectory
			if(!fileDir.exists()){														//if objects subdirectory doesn't exist
				fileDir.mkdirs();														//create it
			}
			fullFileName = DalroLiaStrings.text + "/objects/" + documentName +"_" + category + "_" + authorName + "_" + 
					String.valueOf(documentType) + "_" + String.valueOf(documentVersion) + ".xml";
		}
		File file = new File(fullFileName);
		try {
			// createNewFile returns false without error when the file already exists; the stream
			// opened below then truncates it.
			file.createNewFile();
		} catch (IOException e) {
		    Log.e("IOException", "exception in createNewFile() method");
		}
		 //we have to bind the new file with a FileOutputStream
		FileOutputStream fileos = null;        
		try {
		    fileos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
		    Log.e("FileNotFoundException", "can't create FileOutputStream");
		}
		XmlSerializer serializer = Xml.newSerializer();
		try {
		    serializer.setOutput(fileos, "UTF-8");
		    // Passing true marks the document standalone; the encoding written in the prolog is
		    // the one given to setOutput.
		    serializer.startDocument(null, Boolean.valueOf(true));
		    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		    serializer.startTag(null, "MyDalroLiaDocument");
		    serializer.attribute(null, "XMLVersion", String.valueOf(1));
		    serializer.startTag(null, "DocumentType");
		    serializer.text(String.valueOf(documentType));
		    serializer.endTag(null, "DocumentType");
		    serializer.startTag(null, "DocumentName");
		    serializer.text(documentName);
		    serializer.endTag(null, "DocumentName");
			serializer.startTag(null, "DocumentVersion");
			serializer.text(String.valueOf(documentVersion));
			serializer.endTag(null, "DocumentVersion");
			serializer.startTag(null, "AuthorName");
			serializer.text(authorName);
			serializer.endTag(null, "AuthorName");
			serializer.startTag(null, "Category");
			serializer.text(category);
			serializer.endTag(null, "Category");
			serializer.startTag(null, "DateModified");
			// Locale.US keeps day and month names in English whatever the device locale; kk gives
			// hours 1 to 24.
			SimpleDateFormat tsdf = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.US);
			serializer.text(tsdf.format(dateModified));
			serializer.endTag(null, "DateModified");
			serializer.startTag(null, "Layer");

			// Each group's rotation goes on its ElementGroup tag, while each child also carries
			// its own rotation on its Element tag.
			for (GroupNode childGroup: elementGroups){
				serializer.startTag(null, "ElementGroup");
				serializer.attribute(null, "RotationAngle", String.valueOf(childGroup.getRotation()));
				for(PathShape ps: childGroup.getChildren()){							// iterate through the group's elements
					serializer.startTag(null, "Element");
					serializer.attribute(null, "ElementTypeID", String.valueOf(ps.getType()));
					// Each coordinate is shifted by the origin then scaled: a position x of 10
					// with originX 1 and scaleX 2 is written as 18.0. One origin serves every
					// group and loose element, so their relative placement is kept.
					serializer.attribute(null, "X1", String.valueOf((ps.getPosition()[0]-originX)*scaleX));							//add geometric coordinate 1
					serializer.attribute(null, "Y1", String.valueOf((ps.getPosition()[1]-originY)*scaleY));
					serializer.attribute(null, "X2", String.valueOf((ps.getCorner()[0]-originX)*scaleX));							//add geometric coordinate 2
					serializer.attribute(null, "Y2", String.valueOf((ps.getCorner()[1]-originY)*scaleY));
					// Only type 0 omits the third point; types 3 and 6 still write X3 and Y3 from
					// getOffset, although updateOrigin did not test that point for them.
					if(ps.getType()!=0){
						serializer.attribute(null, "X3", String.valueOf((ps.getOffset()[0]-originX)*scaleX));						//add geometric coordinate 3
						serializer.attribute(null, "Y3", String.valueOf((ps.getOffset()[1]-originY)*scaleY));						        		
					}
					serializer.attribute(null, "ColourRed", String.valueOf(ps.getColor().getRed()));
					serializer.attribute(null, "ColourGreen", String.valueOf(ps.getColor().getGreen()));
					serializer.attribute(null, "ColourBlue", String.valueOf(ps.getColor().getBlue()));
					serializer.attribute(null, "ColourAlpha", String.valueOf(ps.getColor().getAlpha()));
					if(ps.getType()==6){
						// Type 6 shapes are cast to LabelShape for their text; a type 6 shape of
						// another class would throw here and end the save in the catch below.
						serializer.attribute(null, "Text", ((LabelShape)ps).getText());
					}
					// getScale is stored under the Thickness attribute.
					serializer.attribute(null, "Thickness", String.valueOf(ps.getScale()));
					serializer.attribute(null, "RotationAngle", String.valueOf((ps.getRotation())));
					serializer.endTag(null, "Element");
				}
				serializer.endTag(null, "ElementGroup");
			}
			// Loose elements use the same attribute layout as grouped ones, so a reader can handle
			// Element tags alike whether or not they sit inside an ElementGroup.
			for(PathShape ps: looseElements){							// iterate through loose elements
				serializer.startTag(null, "Element");
				serializer.attribute(null, "ElementTypeID", String.valueOf(ps.getType()));
				serializer.attribute(null, "X1", String.valueOf((ps.getPosition()[0]-originX)*scaleX));							//add geometric coordinate 1
				serializer.attribute(null, "Y1", String.valueOf((ps.getPosition()[1]-originY)*scaleY));
				serializer.attribute(null, "X2", String.valueOf((ps.getCorner()[0]-originX)*scaleX));							//add geometric coordinate 2
				serializer.attribute(null, "Y2", String.valueOf((ps.getCorner()[1]-originY)*scaleY));
				if(ps.getType()!=0){
					serializer.attribute(null, "X3", String.valueOf((ps.getOffset()[0]-originX)*scaleX));						//add geometric coordinate 3
					serializer.attribute(null, "Y3", String.valueOf((ps.getOffset()[1]-originY)*scaleY));						        		
				}
				serializer.attribute(null, "ColourRed", String.valueOf(ps.getColor().getRed()));
				serializer.attribute(null, "ColourGreen", String.valueOf(ps.getColor().getGreen()));
				serializer.attribute(null, "ColourBlue", String.valueOf(ps.getColor().getBlue()));
				serializer.attribute(null, "ColourAlpha", String.valueOf(ps.getColor().getAlpha()));
				if(ps.getType()==6){
					serializer.attribute(null, "Text", ((LabelShape)ps).getText());
				}
				serializer.attribute(null, "Thickness", String.valueOf(ps.getScale()));
				serializer.attribute(null, "RotationAngle", String.valueOf((ps.getRotation())));
				serializer.endTag(null, "Element");
			}
			serializer.endTag(null, "Layer");
			serializer.endTag(null, "MyDalroLiaDocument");
		    serializer.endDocument();        
		    //write xml data into the FileOutputStream
		    serializer.flush();
		    //finally we close the file stream
		    fileos.close();
		} catch (Exception e) {
		    // Any exception from the serializer calls, the date format or the cast ends writing
		    // here and is only logged; save returns normally, so callers get no failure signal.
		    Log.e("Exception","error occurred while creating xml file");
		    // the file stream is closed on this path too
		    try {
		        // The null check covers the case where opening the stream failed earlier and
		        // fileos was never assigned.
		        if (fileos != null) fileos.close();
		    } catch (IOException closeError) {
		    }
		}		
	}
}
