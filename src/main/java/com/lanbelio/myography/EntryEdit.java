/*
 * Screen for creating or editing one diary entry: a subject, free text, a day/month/year date,
 * twelve category check boxes and an optional photo. The "mode" extra chooses the path: "add"
 * starts with blank fields, and any other value reads the row named by the "rowId" extra through
 * MyContentProvider in loadEntryInfo. Saving validates the fields, packs the check boxes into a
 * twelve-character 0/1 string, inserts or updates through the content resolver, then finishes.
 * Photos come back from GalleryActivity or the camera through onActivityResult. imagePath and
 * cameraPath survive recreation through the saved state bundle, and hasChanged makes the back key
 * ask before leaving.
 */
package com.lanbelio.myography;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelio.myography.db.MyContentProvider;
import com.lanbelio.myography.fragments.DatePickerFragment;
import com.lanbelio.myography.support.FontUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EntryEdit extends Activity {
	/**
	 * Request and action codes: SAVE and DELETE are matched in onButtonClick, GET_IMAGE and CAMERA
	 * in onActivityResult.
	 */
	private static final int SAVE = 1;
	private static final int DELETE = 0;
	private static final int GET_IMAGE = 3;
	private static final int CAMERA=4;
	private EditText content,date,subject;
    private String id,mode;
    private ImageView imageView;
    private Button button;
	private RelativeLayout relativeLayout;
	/**
	 * imagePath holds the photo shown and saved, with empty meaning none; cameraPath is the file a
	 * camera capture writes to; mOther is the custom label of the twelfth category box.
	 */
	private String imagePath="",mOther="",cameraPath="";
	/**
	 * Holds the latest unsaved-changes, category-name or photo-source dialog so onPause can
	 * dismiss it.
	 */
	private AlertDialog dialog=null;
	/**
	 * Set by any text edit, by opening the date picker, and by adding or removing a photo;
	 * onBackPressed reads it to decide whether to prompt.
	 */
	private boolean hasChanged=false;
	private TextWatcher textWatcher=new TextWatcher(){
		@Override
		public void afterTextChanged(Editable s) {
			hasChanged=true;
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page);
        ActionBar actionBar = getActionBar();
        if(actionBar!=null){
        	actionBar.setDisplayHomeAsUpEnabled(true);       	
        }
		SharedPreferences preference= PreferenceManager.getDefaultSharedPreferences(this);
		int background=preference.getInt("background", 1);

        relativeLayout=(RelativeLayout) findViewById(R.id.relativeLayoutDetail);

        BackgroundActivity.setBackground(relativeLayout, background,this);

        // Callers must pass a "mode" extra, because it is read with trim() below, in the menu and
        // in the save path.
        if(getIntent().getExtras()!=null)
        	mode=getIntent().getExtras().getString("mode");
        // After recreation, restore the chosen photo and the pending camera file; an empty saved
        // picture keeps imagePath at its empty default, and a restored one takes priority over the
        // row's stored photo in loadEntryInfo.
        if(savedInstanceState!=null){
        	String tempImg=savedInstanceState.getString("picture");
        	if(!tempImg.equals(""))
        		imagePath=tempImg;
        	cameraPath=savedInstanceState.getString("camera");
        }
        subject = (EditText) findViewById(R.id.subject);
        subject.setTypeface(FontUtil.getTypeface(this, FontUtil.FontType.BLACK));
        content = (EditText) findViewById(R.id.details);
        content.setTypeface(FontUtil.getTypeface(this, FontUtil.FontType.BOLD));
        content.setSingleLine(false);
        date=(EditText)findViewById(R.id.date);
        date.setTypeface(FontUtil.getTypeface(this, FontUtil.FontType.BOLD));
		button=(Button) findViewById(R.id.button1);
		// The remove-photo button stays hidden until setImage shows a picture.
		button.setVisibility(View.GONE);
		imageView = (ImageView) findViewById(R.id.imageView1);
		if(imagePath.equals("")){
			imageView.setImageResource(R.drawable.ic_add_photo);
			imageView.setBackgroundColor(0x4DFFFFFF);
		}
		else{
			setImage(imagePath);
		}
		imageView.setOnClickListener(new View.OnClickListener() {     
			@Override
			public void onClick(View view) {
				// Devices without a camera go straight to GalleryActivity with no choice dialog.
				if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
					galleryOrCameraDialog();
				else
					getImageFromGallery();
			}
		});	
		// Removing the photo clears imagePath, so a later save stores an empty photo value.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				imagePath="";
				imageView.setImageResource(R.drawable.ic_add_photo);
				button.setVisibility(View.GONE);
				hasChanged=true;
			}
		});
		TextView categoriesTitle=(TextView) findViewById(R.id.categories);
		categoriesTitle.setTypeface(FontUtil.getTypeface(this, FontUtil.FontType.BOLD));
		categoriesTitle.setText(getText(R.string.categories));
		// In add mode the watchers attach at once and all boxes start unchecked; in edit mode
		// loadEntryInfo attaches them only after filling the fields, so loading a row does not set
		// hasChanged.
		if (mode.trim().equalsIgnoreCase("add")){
			subject.addTextChangedListener(textWatcher);
			content.addTextChangedListener(textWatcher);
			date.addTextChangedListener(textWatcher);
			setCheckBoxes("","");
		}
		else{
			id = this.getIntent().getExtras().getString("rowId");
			loadEntryInfo();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed camera capture deletes the file createImageFile reserved; a
		// cancelled gallery pick changes nothing.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode==GET_IMAGE && data!=null){
				imagePath=data.getStringExtra("imagePath");
				hasChanged=true;
				setImage(imagePath);
			}
			else if(requestCode==CAMERA){
				// The camera wrote to the file named by cameraPath, so that path becomes the photo
				// and galleryAddPic asks the media scanner to index it.
				imagePath=cameraPath;
				hasChanged=true;
				setImage(imagePath);
				galleryAddPic(imagePath);
			}
		}
		else if(requestCode==CAMERA)
			new File(cameraPath).delete();
	 
	}
	/**
	 * Reserves a uniquely named .jpg in the public Pictures directory, prefixed by the current
	 * date and time, and records its path in cameraPath before the capture starts so
	 * onActivityResult and onSaveInstanceState can find it. On IOException it shows noMemoryDialog
	 * and returns null, which makes takePictureFromCamera skip the capture.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = null;
	    try {  
			image = File.createTempFile(timeStamp,".jpg",storageDir);
			cameraPath = image.getAbsolutePath();
		} catch (IOException e) {
			noMemoryDialog();
		}
	    return image;
	}
	/**
	 * Broadcasts a media-scan request for the file so the media store indexes the new photo.
	 */
	private void galleryAddPic(String imagePath) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(imagePath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Shows the picture at imagePath scaled to four fifths of the screen width, keeping its aspect
	 * ratio, then reveals the remove button. Below API 19 the value is always read as a file path;
	 * from 19 on, a value starting with "content" is parsed as a content URI and anything else as
	 * a file path. Example: on a 1080-pixel-wide screen a 2000x1500 photo becomes 864 wide and
	 * round(864*0.75)=648 high. Open and decode errors are printed and leave the current image in
	 * place.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setImage(String imagePath) {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		try{
			Bitmap bitmap=null;
			if(Build.VERSION.SDK_INT<19){
				bitmap=MediaStore.Images.Media.getBitmap(getContentResolver(),Uri.parse("file://"+imagePath));
			}
			else{
				try{
					Uri uri;
					if(imagePath.startsWith("content"))
						uri=Uri.parse(imagePath);
					else
						uri=Uri.parse("file://"+imagePath);
					InputStream inputStream=getContentResolver().openInputStream(uri);
					bitmap= BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			// 4*size.x/5 uses integer division; the height multiplies that width by the float
			// height/width ratio and rounds.
			if(bitmap!=null)
				imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap,  4*size.x/5, Math.round(4*size.x/5*Math.abs((float)bitmap.getHeight()/bitmap.getWidth())), false));
			button.setVisibility(View.VISIBLE);	
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}		
		catch (NullPointerException e) {
			e.printStackTrace();
		}		
	}
	
    /**
     * Called from the menu and the unsaved-changes dialog with SAVE or DELETE; every field is read
     * and the date parsed before the switch, even for DELETE.
     */
    public void onButtonClick(int button){
    	//Check if data is correct and save it, or ask to delete the entry
    	int myDay=0,myMonth=0,myYear=0; 
    	String mySubject,myContent,myCategories,myDate;
    	myDate=date.getText().toString();
    	mySubject=subject.getText().toString();
    	myContent=content.getText().toString();
    	// An empty date leaves day, month and year at 0, and SAVE then rejects the entry with the
    	// enter-date toast.
    	if(!myDate.equals("")){
	    		myDay=getDate(0,myDate);
	    		myMonth=getDate(1,myDate);
	    		myYear=getDate(2,myDate);
    		}
    	myCategories=getCheckBoxes();
    	switch(button)
    	{
    	case SAVE:
    		// Checks run in order, subject, then date, then categories, and only the first failure
    		// is shown.
    		if(mySubject.trim().equalsIgnoreCase("")){
    			Toast.makeText(getBaseContext(), R.string.enter_subject,Toast.LENGTH_LONG).show();
    		}
    		else if(myDate.equals("")){
    			Toast.makeText(getBaseContext(), R.string.enter_date,Toast.LENGTH_LONG).show();
    		}    		
    		else if(myCategories.equals("000000000000")){
    			Toast.makeText(getBaseContext(), R.string.enter_one_category,Toast.LENGTH_LONG).show();
    		}
    		else{
    			ContentValues values = new ContentValues();
	            values.put("subject", mySubject);
	            values.put("details", myContent);
	            values.put("day", myDay);
	            values.put("month", myMonth);
	            values.put("year", myYear); 
	            values.put("category", myCategories);
	            // The photo column stores whatever imagePath holds: a file path, a content URI
	            // string or empty.
	            values.put("photo", imagePath);
	            values.put("other", mOther);
	            if (mode.trim().equalsIgnoreCase("add")){
		        	getApplicationContext().getContentResolver()
		        			.insert(MyContentProvider.CONTENT_URI, values);
	            }
		        else{
		        	// Edit mode updates the row whose URI is the provider URI with id appended.
		        	Uri uri = Uri.parse(MyContentProvider.CONTENT_URI + "/" + id);
		        	getContentResolver().update(uri, values, null, null);
		        }
		        finish();

    		}
    		break;
    	// DELETE only opens a confirmation; deleteDialog removes the row and finishes.
    	case DELETE:
    		deleteDialog(id);
    	}
    }
    /**
     * Only the photo path and the pending camera file are saved by hand here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picture",imagePath);
        outState.putString("camera",cameraPath);
}
    
    /**
     * Splits a slash-separated date and returns the part at dateItem: 0 day, 1 month, 2 year. An
     * empty part gives -1, and a part that is not an integer falls back to today's value from
     * Calendar, whose MONTH field counts from 0. Example: getDate(1, "x/7/y") returns 7,
     * getDate(0, "/7/9") returns -1, and getDate(0, "x/7/y") returns today's day. dateItem must
     * index an existing part; String.split drops trailing empty parts, so "5/7/" has only two.
     */
    public static int getDate(int dateItem, String date){
    	String[] dates = date.split("/");
    	int datas;
    	if(dates[dateItem].equals(""))
    		datas=-1;
    	else{
    		try{
    			datas = Integer.parseInt(dates[dateItem]);
    		}
    		catch (NumberFormatException e) {
	    		Calendar c = Calendar.getInstance();
	    		if(dateItem==0)
	    			datas = c.get(Calendar.DAY_OF_MONTH);
	    		else
	    			if(dateItem==1)
	    				datas = c.get(Calendar.MONTH);
	    			else
	    				datas= c.get(Calendar.YEAR);    			
	    	}
    	}
    	return datas;
    	}
    
    /**
     * Reads the row at CONTENT_URI/id into the fields, writing the date as day/month/year joined
     * by slashes so getDate can split it back on save.
     */
    private void loadEntryInfo() {
    	String[] projection = {
    			"_id",
            	"subject",
            	"details",
                "day",
                "month",
                "year",
                "category",
                "photo",
                "other"};
    	
    	Uri uri = Uri.parse(MyContentProvider.CONTENT_URI + "/" + id);
    	Cursor cursor = getContentResolver() .query(uri, projection, null, null, null);
    	
	    if (cursor!=null) {
	       // Only the first row is used, since the URI names a single id.
	       cursor.moveToFirst();
	       String mySubject=cursor.getString(cursor.getColumnIndexOrThrow("subject"));
	       String myContent= cursor.getString(cursor.getColumnIndexOrThrow("details"));
	       int myDay= cursor.getInt(cursor.getColumnIndexOrThrow("day")); 
	       int myMonth= cursor.getInt(cursor.getColumnIndexOrThrow("month")); 
	       int myYear= cursor.getInt(cursor.getColumnIndexOrThrow("year")); 
	       String myCategories= cursor.getString(cursor.getColumnIndexOrThrow("category"));
	       // A photo restored from saved state is kept in place of the stored one.
	       if(imagePath.equals(""))
	    	   imagePath= cursor.getString(cursor.getColumnIndexOrThrow("photo"));
	       // getColumnIndexOrThrow throws IllegalArgumentException when the "other" column is
	       // absent; that case leaves mOther at its empty default.
	       try{
	    	   mOther=cursor.getString(cursor.getColumnIndexOrThrow("other"));
	       }catch(IllegalArgumentException e){
	    	   e.printStackTrace();
	       }
	       subject.setText(mySubject);
	       content.setText(myContent);
	       date.setText(Integer.toString(myDay) +"/"+Integer.toString(myMonth)+"/"+Integer.toString(myYear));
	       setCheckBoxes(myCategories,mOther);
	       if(imagePath!=null && !imagePath.equals("")){
	    	   setImage(imagePath);
	       }
			subject.addTextChangedListener(textWatcher);
			content.addTextChangedListener(textWatcher);
			date.addTextChangedListener(textWatcher);
			subject.clearFocus();
	        // The layout takes focus before its children so no text field starts focused.
	        relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
	        relativeLayout.setFocusableInTouchMode(true);
	        cursor.close();
	    }
    }

	/**
	 * Marks the entry changed as soon as the picker opens, whether or not a date is then chosen.
	 */
	public void showDatePickerDialog(View v) {
		hasChanged=true;
	    DialogFragment newFragment = new DatePickerFragment();
	    newFragment.show(getFragmentManager(), "datePicker");
	}
    
    /**
     * Finds checkBox1 to checkBox12 by resource name, labels them from category_array, which must
     * hold at least twelve strings, and checks box i when character i of categories is '1'. An
     * empty categories string leaves all unchecked; a non-empty one must have at least twelve
     * characters. A checked twelfth box shows the other label when it is not empty. The listener
     * is attached after the loop, so checking box twelve while loading does not open the naming
     * dialog.
     */
    public void setCheckBoxes(String categories, String other){
    	CheckBox[] checkBox=new CheckBox[12];
    	int resourceId;
    	String[] strings=getResources().getStringArray(R.array.category_array);
    	for (int i=0; i<12; i++){
    		resourceId=this.getResources().getIdentifier("checkBox"+Integer.toString(i+1), "id", this.getPackageName());
    		checkBox[i]=(CheckBox) findViewById(resourceId);
    		checkBox[i].setTypeface(FontUtil.getTypeface(this, FontUtil.FontType.BOLD));
    		checkBox[i].setText(strings[i]);
    		if(categories.length()!=0){
    			if(categories.charAt(i)=='1'){
    				checkBox[i].setChecked(true);
            		if(i==11 && other!=null && !other.equals(""))
            			checkBox[i].setText(other);
    	    	}
    		}
    	}
    	checkBox[11].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				showNameOtherDialog(getApplicationContext());
			}
    		
    	});
    }
    
    /**
     * Builds one '1' or '0' per box in order, e.g. boxes 2 and 12 checked give "010000000001". A
     * checked twelfth box also copies its label into mOther, which SAVE writes to the other
     * column; an unchecked one leaves mOther as it was.
     */
    public String getCheckBoxes(){
    	String codeBoxes="";
    	CheckBox[] checkBox=new CheckBox[12];
    	int resourceId;
    	for (int i=0; i<12; i++){
    		resourceId=this.getResources().getIdentifier("checkBox"+Integer.toString(i+1), "id", this.getPackageName());
    		checkBox[i]=(CheckBox) findViewById(resourceId);
    		if(checkBox[i].isChecked()){
	    		codeBoxes+="1";
	    		if(i==11)
	    			mOther=checkBox[i].getText().toString();
    		}
    		else
    			codeBoxes+="0";
    			
    	}
    	return codeBoxes;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.entry, menu);
		// The delete action is hidden in add mode, where there is no row yet.
		if (mode.trim().equalsIgnoreCase("add"))
			menu.findItem(R.id.action_delete).setVisible(false);
		return super.onCreateOptionsMenu(menu);
		}
  
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch(item.getItemId()){
		// The up arrow goes through onBackPressed so unsaved edits still prompt.
		case android.R.id.home:
			onBackPressed();
			ret=true;
			break;
		case R.id.action_save:
			onButtonClick(SAVE);
			ret=true;
			break;
		case R.id.action_delete:
			onButtonClick(DELETE);
			ret=true;
			break;
		default:
			ret=super.onOptionsItemSelected(item);
			break;
			}
		return ret;
	}
	@Override
	public void onBackPressed(){
		if(hasChanged)
			hasChangedDialog();
		else
			super.onBackPressed();
	}
	@Override
	protected void onPause(){
		// Dismisses the tracked dialog when the activity pauses.
		if(dialog!=null){
			dialog.dismiss();
		}
		super.onPause();
	}
	/**
	 * Only the yes button deletes the row at CONTENT_URI/position and finishes; touching outside
	 * does not close the dialog.
	 */
	private void deleteDialog(final String position){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.delete_dialog_title)) 
 	       .setMessage(getString(R.string.delete_dialog_message))  
 	       .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {  
 	           public void onClick(DialogInterface dialog, int id) {
	           Uri uri = Uri.parse(MyContentProvider.CONTENT_URI + "/" + position);  
	            getContentResolver().delete(uri, null, null);  
	            finish();
 	           }  
 	       }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {  
               public void onClick(DialogInterface dialog, int id) {  
               dialog.dismiss();
            }})
            ;
		 final AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
		  dialog.show();
    }
	/**
	 * Save runs the full SAVE path, so a failed check shows its toast and the screen stays open;
	 * discard finishes without writing.
	 */
	private void hasChangedDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.closing)) 
 	       .setMessage(getString(R.string.entry_choice))  
 	       .setPositiveButton(getString(R.string.save_entry), new DialogInterface.OnClickListener() {  
 	           public void onClick(DialogInterface dialog, int id) {
	        	   onButtonClick(SAVE);
 	           }  
 	       }).setNegativeButton(getString(R.string.discard_entry), new DialogInterface.OnClickListener() {  
               public void onClick(DialogInterface dialog, int id) {  
            	   finish();
            }})
            ;
		  dialog = builder.create();
		  dialog.show();
    }
	/**
	 * Asks for the twelfth category's name; empty input resets the label to the default other
	 * string, and cancel keeps the box checked with its current label. Focus returns to the layout
	 * after either button.
	 */
	private void showNameOtherDialog(final Context context) { 
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(getString(R.string.new_category_title));
	    builder.setMessage(getString(R.string.new_category_message));
	    final EditText input = new EditText(this);
	    input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
	    input.setHint(context.getText(R.string.other));
	    builder.setView(input);
	    builder.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which) { 
	        	int resourceId=context.getResources().getIdentifier("checkBox12", "id", context.getPackageName());
	        	CheckBox otherCheckbox=(CheckBox) findViewById(resourceId);
	        	if(input.getText().length()==0)
	        		otherCheckbox.setText(context.getText(R.string.other));
	        	else
	        		otherCheckbox.setText(input.getText().toString());
	        	relativeLayout.requestFocus();
	        } 
	    }); 
	    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() { 
	        @Override 
	        public void onClick(DialogInterface dialog, int which) { 
	            relativeLayout.requestFocus();
	        	dialog.dismiss(); 
	        } 
	    });
	    dialog = builder.create();
	    dialog.show();
	}
	/**
	 * Chooses between the camera and GalleryActivity; onCreate shows it only when the device
	 * reports a camera.
	 */
	private void galleryOrCameraDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.gallery_camera_title)) 
 	       .setMessage(getString(R.string.gallery_camera_message))  
 	       .setPositiveButton(getString(R.string.camera), new DialogInterface.OnClickListener() {  
 	           public void onClick(DialogInterface dialog, int id) {
 	        	  takePictureFromCamera();
 	           }  
 	       }).setNegativeButton(getString(R.string.gallery), new DialogInterface.OnClickListener() {  
               public void onClick(DialogInterface dialog, int id) {  
            	   getImageFromGallery();
            }})
            ;
		  dialog = builder.create();
		  dialog.show();
	}
	private void noMemoryDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.error)) 
		       .setMessage(getString(R.string.no_memory))
		       .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {  
		           public void onClick(DialogInterface dialog, int id) {  
		           dialog.dismiss();
		       }});
		 AlertDialog dialog = builder.create();
		 dialog.show();
	}
	/**
	 * Stores origin "entryEdit" in shared preferences before opening GalleryActivity; the chosen
	 * path returns as the "imagePath" extra under GET_IMAGE.
	 */
	private void getImageFromGallery() {
		SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("origin","entryEdit");
		editor.apply();
		Intent getIntent = new Intent(this, GalleryActivity.class);
        startActivityForResult(getIntent, GET_IMAGE);
	}
	private void takePictureFromCamera() {
	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // Ensure there's a camera activity to handle the intent
	    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
	        // Create the File where the photo should go
	        File photoFile = null;
	        try {
	            photoFile = createImageFile();
	        } catch (IOException ex) {
	        	ex.printStackTrace();
	        }
	        // Continue only if the File was successfully created
	        if (photoFile != null) {
	            // With EXTRA_OUTPUT the camera app writes the image to photoFile, so
	            // onActivityResult takes the path from cameraPath rather than from the result
	            // intent.
	            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
	            startActivityForResult(takePictureIntent, CAMERA);
	        }
	    }
	}
}
