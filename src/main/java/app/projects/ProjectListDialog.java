/*
 * Shows a sortable list of XML documents found in an objects or plans folder under a shared base
 * directory, parsing each file with DalroLiaXmlHandler into a PlanDocument held by FileAdapter.
 * onCreate builds everything in order (layout, directory, parsing, buttons, first sort), and all
 * listeners depend on fileAdapter existing. Four sort buttons share the sortMode field, each
 * toggling between an ascending and a descending comparator mode. Tapping a row hands the document
 * and resultCode to SelectListener and closes the dialog; a row's delete button asks for
 * confirmation, then drops the entry and deletes the file whose path was stored as the document
 * description.
 */
package app.projects;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import app.planner2.DalroLiaStrings;
import app.planner2.DalroLiaXmlHandler;
import app.planner2.DalroLiaXmlHandler.PlanDocument;
import app.res.LayoutIds;
import app.res.Strings;
import app.res.ViewIds;

public class ProjectListDialog extends Dialog {

	/**
	 * Created in onCreate only after the directory listing succeeds; every listener and the row
	 * rendering read from it.
	 */
	private ArrayAdapter<PlanDocument> fileAdapter;
	/**
	 * Current comparator mode shared by the four sort listeners; starts at 0, name ascending,
	 * which onCreate applies after loading.
	 */
	private int sortMode = 0;
	/**
	 * 0 lists the objects folder, 1 the plans folder.
	 */
	private int listType;
	/**
	 * Passed back unchanged with every selection so the caller can tell which request the choice
	 * answers.
	 */
	private int resultCode;
	/**
	 * Parses every dateModified string, both for date sorting and for showing the date in a row.
	 */
	private SimpleDateFormat dateFormat;
	private SelectListener selectListener;
	/**
	 * Together with height, sizes the dialog content through RelativeLayout.LayoutParams in
	 * onCreate.
	 */
	private int width = 0;
	private int height = 0;
	
	public ProjectListDialog(Context c, int width, int height, SimpleDateFormat dateFormat, SelectListener selectListener, int listType, int resultCode){
		super(c);
		this.selectListener = selectListener;
		this.listType = listType;
		this.resultCode = resultCode;
		this.dateFormat = dateFormat;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(this.getLayoutInflater().inflate(LayoutIds.fileListDialog, null), new RelativeLayout.LayoutParams(width, height));
		
		// When no base directory is set, the app files directory is used and written back, so
		// later readers of DalroLiaStrings.text see it too.
		if(DalroLiaStrings.text == null){
			DalroLiaStrings.text = getContext().getFilesDir().getAbsolutePath();
		}
		String dir = DalroLiaStrings.text;
		// list type 0 shows objects, 1 shows plans
		if (listType == 0){
			dir += "/objects/";
		} else if(listType == 1){
			dir += "/plans/";
		}
		
		File projectDir = new File(dir);
		// Keeps names ending in ".xml" or ".XML" only; mixed case such as ".Xml" is left out.
		String[] files = projectDir.list(new FilenameFilter(){
			@Override
			public boolean accept(File dir, String filename){
				if(filename.endsWith(".xml") || filename.endsWith(".XML")){
					return true;
				}
				return false;
			}
			
		});
		
		// File.list gives null when the path is not a directory or cannot be read; an existing but
		// empty folder gives an empty array and simply shows an empty list.
		if(files == null){
			// show() ignores a cancel made inside onCreate, so it is posted to run once shown.
			getWindow().getDecorView().post(this::cancel);
			return;
		}
		
		this.fileAdapter = new FileAdapter(this.getContext(), LayoutIds.fileListItem);
		ListView lv = (ListView) this.findViewById(ViewIds.fileList);
		lv.setAdapter(this.fileAdapter);	
		lv.setOnItemClickListener(itemClickListener);
			
		// Files are parsed one by one with their own parser and handler, so one that fails to
		// parse is logged and skipped while the rest still load.
		for(String file : files){
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Android's parser reports local names by default; the JDK's does only when asked.
			spf.setNamespaceAware(true);
				
			try {
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
					
				DalroLiaXmlHandler xmlHandler = new DalroLiaXmlHandler();
				String fullFile = dir + file;
				
				xr.setContentHandler(xmlHandler);
								
				File inputFile = new File(fullFile);
					FileInputStream is = new FileInputStream(inputFile);
				InputSource isr = new InputSource(is);
				// The finally closes the stream even when parsing throws.
				try {
					xr.parse(isr);
				} finally {
					is.close();
				}
	    			
				PlanDocument pd = xmlHandler.getDocument();
				// the file path is kept so the entry can be deleted later
				pd.setDescription(fullFile);
				fileAdapter.add(pd);
				fileAdapter.notifyDataSetChanged();
					
			} catch (ParserConfigurationException | SAXException | FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		
		((Button) findViewById(ViewIds.sortNameButton)).setOnClickListener(nameSortListener);
		
		((Button) findViewById(ViewIds.sortCategoryButton)).setOnClickListener(categorySortListener);
		
		((Button) findViewById(ViewIds.sortAuthorButton)).setOnClickListener(authorSortListener);
		
		((Button) findViewById(ViewIds.sortDateButton)).setOnClickListener(dateSortListener);
		
		// With sortMode still 0 here, the list first appears sorted by document name ascending.
		fileAdapter.sort(new SortComparator(sortMode));
	}
	
	// modes 0/1: name, 2/3: category, 4/5: author, 6/7: date modified
	public class SortComparator implements Comparator<PlanDocument>{

		private int sortMode;
		
		public SortComparator(int mode){
			this.sortMode = mode;
		}
		
		@Override
		public int compare(PlanDocument pd1, PlanDocument pd2) {
			// Odd modes swap the operands to reverse the order: mode 1 compares pd2 with pd1, so
			// "Beta" comes before "Alpha". Modes 0 and any unknown value fall to default, name
			// ascending.
			switch(sortMode){
			case 1: return pd2.getDocumentName().compareTo(pd1.getDocumentName());
			case 2: return pd1.getCategory().compareTo(pd2.getCategory());
			case 3: return pd2.getCategory().compareTo(pd1.getCategory());
			case 4: return pd1.getAuthorName().compareTo(pd2.getAuthorName());
			case 5: return pd2.getAuthorName().compareTo(pd1.getAuthorName());
			// Newest first because date2 is compared with date1; if either string fails to parse
			// with dateFormat, the pair counts as equal.
			case 6: 
				try {
					Date date1 = dateFormat.parse(pd1.getDateModified());
					Date date2 = dateFormat.parse(pd2.getDateModified());
					return date2.compareTo(date1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return 0;
			// Oldest first, the reverse of mode 6, with the same equal-on-parse-failure rule.
			case 7:
				try {
					Date date3 = dateFormat.parse(pd1.getDateModified());
					Date date4 = dateFormat.parse(pd2.getDateModified());
					return date3.compareTo(date4);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return 0;
			default: return pd1.getDocumentName().compareTo(pd2.getDocumentName());
			}
		}
			
	}
	
	/**
	 * Each row shows name with version in parentheses, category, author, reformatted date and a
	 * delete button, reusing convertView when one is passed in.
	 */
	public class FileAdapter extends ArrayAdapter<PlanDocument>{

		public FileAdapter(Context context, int resource) {
			super(context, resource);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent){
			if(convertView == null){
				convertView = getLayoutInflater().inflate(LayoutIds.fileListItem, parent, false);
			}
			
			((TextView) convertView.findViewById(ViewIds.documentName)).setText(
					getItem(position).getDocumentName() + 
					" (" + getItem(position).getDocumentVersion() + ")");
			((TextView) convertView.findViewById(ViewIds.category)).setText(getItem(position).getCategory());
			((TextView) convertView.findViewById(ViewIds.author)).setText(getItem(position).getAuthorName());
			TextView tv = (TextView) convertView.findViewById(ViewIds.dateModified);
			try {
				Date date = dateFormat.parse(getItem(position).getDateModified());
				// The parsed date is printed again in the device's default date-time style rather
				// than the stored format.
				tv.setText(DateFormat.getDateTimeInstance().format(date));
			} catch (ParseException e) {
				// a recycled row must not keep the date of the one shown before
				tv.setText("");
				e.printStackTrace();
			}
			// One shared delete listener serves every row; the row position put into the tag tells
			// it which entry to remove.
			Button deleteBtn = (Button) convertView.findViewById(ViewIds.deleteButton);
			deleteBtn.setOnClickListener(deleteListener);
			deleteBtn.setTag(Integer.valueOf(position));
						
			return convertView;
		}

	}
	
	/**
	 * Reports the tapped document with resultCode, then dismisses this dialog.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> list, View view, int position, long id) {
			selectListener.onItemSelected(fileAdapter.getItem(position), resultCode);
			dismiss();
		}
		
	};
	
	/**
	 * Opens a confirmation dialog that the back key cannot close, because setCancelable is false;
	 * Yes deletes, No cancels.
	 */
	private final View.OnClickListener deleteListener = new View.OnClickListener(){

		@Override
		public void onClick(final View view) {
			final Dialog dialog = new Dialog(getContext());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			
			View dialogView = dialog.getLayoutInflater().inflate(LayoutIds.confirmDialog, null);

			Button btnYes = (Button) dialogView.findViewById(ViewIds.okButton);
			Button btnNo = (Button) dialogView.findViewById(ViewIds.cancelButton);
			
			((TextView) dialogView.findViewById(ViewIds.messageText)).setText(
					Strings.deleteConfirmMessage
						);
			btnYes.setText(Strings.yes);
			btnYes.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The position is read from the tag at confirmation time, so it refers to the
					// row as it was last drawn.
					int index = ((Integer) view.getTag()).intValue();
					// The path is taken from the item before it is removed from the adapter, since
					// removal drops the only reference to it.
					File f = new File(fileAdapter.getItem(index).getDescription());
					fileAdapter.remove(fileAdapter.getItem(index));
					f.delete();
					dialog.dismiss();
				}
				
			});
			btnNo.setText(Strings.no);
			btnNo.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
				
			});
			
			dialog.setContentView(dialogView);
			dialog.show();
		}
		
	};
	
	/**
	 * Toggles 0 and 1; from any other mode the first press gives 0. Example: sortMode 4, press
	 * gives 0 (ascending), press again gives 1.
	 */
	private final View.OnClickListener nameSortListener = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			if(sortMode == 0){
				fileAdapter.sort(new SortComparator(1));
				sortMode = 1;
			} else {
				fileAdapter.sort(new SortComparator(0));
				sortMode = 0;
			}
		}
		
	};
	
	/**
	 * Toggles 2 and 3; coming from another mode, category ascending comes first.
	 */
	private final View.OnClickListener categorySortListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(sortMode == 2){
				fileAdapter.sort(new SortComparator(3));
				sortMode = 3;
			} else {
				fileAdapter.sort(new SortComparator(2));
				sortMode = 2;
			}
		}
		
	};
	
	/**
	 * Toggles 4 and 5; coming from another mode, author ascending comes first.
	 */
	private final View.OnClickListener authorSortListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			if(sortMode == 4){
				fileAdapter.sort(new SortComparator(5));
				sortMode = 5;
			} else {
				fileAdapter.sort(new SortComparator(4));
				sortMode = 4;
			}
		}
		
	};
	
	/**
	 * Toggles 6 and 7; coming from another mode, newest first comes first.
	 */
	private final View.OnClickListener dateSortListener = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			if(sortMode == 6){
				fileAdapter.sort(new SortComparator(7));
				sortMode = 7;
			} else {
				fileAdapter.sort(new SortComparator(6));
				sortMode = 6;
			}
		}
		
	};
	
	/**
	 * Receives the chosen document and the resultCode given to the constructor.
	 */
	public interface SelectListener {
		
		public void onItemSelected(PlanDocument pd, int code);
		
	}
	
}
