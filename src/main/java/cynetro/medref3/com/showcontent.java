/*
 * Shows one record of the SQLite table yxb, picked by the id that the calling activity passes as
 * the "activityMain" extra. onCreate hands that id to settext, which counts the matching rows with
 * DBrecords and reads the first one with loadData_content to fill the text view, and the same id
 * names the picture shown above the text. Tapping the picture opens showpic with that id, and the
 * zoom buttons change the shared text size. Each database helper builds its own DatabaseHelper,
 * passes it the current resource configuration, then opens the database.
 */
package cynetro.medref3.com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.io.File;

public class showcontent extends Activity{
	/**
	 * Record id from the launching intent; onCreate and the picture click listener both read it,
	 * so the full-screen view opens the same picture name.
	 */
	String idx=null;
	/**
	 * Text size shared by settext and both zoom listeners; it starts at 18 and is not clamped, so
	 * presses go 18, 20, 22 up or 18, 16, 14 down.
	 */
	int size=18;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.showcontent);
			
			final ImageView ImageView1=(ImageView) findViewById(R.id.ImageView1);
			final TextView TextView1=(TextView) findViewById(R.id.TextView1);
			
			// Record id passed by the calling activity
			Bundle extras = getIntent().getExtras();
			
			// Without extras, idx stays null, so the filter and the picture name both contain the
			// text "null".
			if (extras != null) {       
				idx = extras.getString("activityMain");
			}
			
			// The text is filled before the picture is loaded, so a picture failure leaves the
			// record text in place.
			settext(idx);
			
			
			// Prefer a picture on external storage, fall back to the bundled drawable
			try{
				// For id "12" this gives "pic12", looked up as drawable pic12 and as the file
				// pic12.jpg in the pics folder.
				String imgname="pic"+idx;
				String pics_dir=Environment.getExternalStorageDirectory()+"/ChineseMedicine/pics";
				// getIdentifier returns 0 when the package has no drawable with that name.
				int imgid=this.getResources().getIdentifier(imgname, "drawable","cynetro.medref3.com");
		    	File mydir=new File(pics_dir);
	        	// The pics folder is created when absent, so it exists after the first view even
	        	// if it holds no files.
	        	if(!mydir.exists()){
	        		mydir.mkdirs();
	        	}
	        	String full_path=pics_dir+"/"+imgname+".jpg";
	        	File mfile=new File(full_path);
	        	// A file on external storage takes priority over the bundled drawable of the same
	        	// name.
	        	if(mfile.exists()){
	        		Bitmap bm=BitmapFactory.decodeFile(full_path);
	        		ImageView1.setImageBitmap(bm);
	        	}else{
	        		ImageView1.setImageResource(imgid);
	        	}
			}catch(Exception e){}
			ImageView1.setOnClickListener(new View.OnClickListener() {
	              public void onClick(View arg0) {
	            	  
	            	  int REQUEST_CODE=3;
	            	  Intent intent=new Intent();
	            	  intent.setClass(showcontent.this, showpic.class);
	            	  intent.putExtra("activityMain", idx);
	            	  startActivityForResult(intent, REQUEST_CODE);

	              }
			});
			
			// for zoomcontrols button
			ZoomControls zoomControls=(ZoomControls) findViewById(R.id.zoomcontrols);
			zoomControls.setOnZoomInClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					size=size+2;
					TextView1.setTextSize(size);
				}
				
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					size=size-2;
					TextView1.setTextSize(size);
				}
				
			});
		
	}
	
	
public void settext(String record_id){
	final TextView TextView1=(TextView) findViewById(R.id.TextView1);
	// Quotes are doubled so the id cannot break out of the SQL string literal
	String str_filter="id = '"+String.valueOf(record_id).replace("'", "''")+"'";
	// The filter text stays on screen whenever no record matches or building the record text
	// fails.
	TextView1.setText(str_filter);
	try{
		int temp_num=DBrecords(str_filter);
		// loadData_content reads the first row without checking that one exists, so it is only
		// called after the count shows at least one match.
		if(temp_num>0){
			// Build the record text as "field name: value" pairs
			String[] fields_name = getResources().getStringArray(R.array.fieldnames);
			// The output below reads indexes 0 through 16 of both arrays; fewer than 17 field
			// names or columns throws, and the catch leaves the filter text showing.
			String[] data_content=loadData_content(str_filter);
       	     //display the content
       	    
       	  SpannableString Outputtext=new SpannableString(fields_name[0]+"："+data_content[0]+'\n'+'\n'
				                             	+fields_name[1]+"："+data_content[1]+'\n'+'\n'
				                             	+fields_name[2]+"："+data_content[2]+'\n'+'\n'
				                             	+fields_name[3]+"："+data_content[3]+'\n'+'\n'
				                             	+fields_name[4]+"："+data_content[4]+'\n'+'\n'
				                             	+fields_name[5]+"："+data_content[5]+'\n'+'\n'
				                             	+fields_name[6]+"："+data_content[6]+'\n'+'\n'
				                             	+fields_name[7]+"："+data_content[7]+'\n'+'\n'
				                             	+fields_name[8]+"："+data_content[8]+'\n'+'\n'
				                             	+fields_name[9]+"："+data_content[9]+'\n'+'\n'
				                             	+fields_name[10]+"："+data_content[10]+'\n'+'\n'
				                             	+fields_name[11]+"："+data_content[11]+'\n'+'\n'
				                             	+fields_name[12]+"："+data_content[12]+'\n'+'\n'
				                             	+fields_name[13]+"："+data_content[13]+'\n'+'\n'
				                             	+fields_name[14]+"："+data_content[14]+'\n'+'\n'
				                             	+fields_name[15]+"："+data_content[15]+'\n'+'\n'
				                             	+fields_name[16]+"："+data_content[16]);
       	     
       	     TextView1.setText(Outputtext);
       	     // Reapplies the current zoom size, so text reloaded after zooming keeps that size.
       	     TextView1.setTextSize(size);
    
		}
	}catch(Exception e){}

}

/**
 * Counts the distinct values of name across the whole table, ignoring any filter.
 */
public int DBrecords(){
	DatabaseHelper mOpenHelper=new DatabaseHelper(this);
	Configuration config = getBaseContext().getResources().getConfiguration();
	mOpenHelper.setconfig(config);
	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    String[] col={"distinct name"};
	Cursor cur=db.query("yxb", col, null, null, null, null, "name");
	int n=cur.getCount();
	return n;
}

public int DBrecords(String where_clause){
	DatabaseHelper mOpenHelper=new DatabaseHelper(this);
	Configuration config = getBaseContext().getResources().getConfiguration();
	mOpenHelper.setconfig(config);
	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    String[] col={"*"};
	// where_clause is inserted as raw SQL because no selection arguments are passed.
	Cursor cur=db.query("yxb", col, where_clause, null, null, null, "name");
	int n=cur.getCount();
	// Only the count is needed, so the cursor and database are closed before returning it.
	cur.close();
	db.close();
	return n;
}
/**
 * Returns one entry per distinct name, in name order; since only one column is selected, colu must
 * be 0.
 */
public String[] loadData_name(String where_clause,int colu){
	DatabaseHelper mOpenHelper=new DatabaseHelper(this);
	Configuration config = getBaseContext().getResources().getConfiguration();
	mOpenHelper.setconfig(config);
	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	String[] col={"distinct name"};
	Cursor cur = db.query("yxb", col, where_clause, null, null, null, "name");
	String[] data= new String[cur.getCount()] ;
	// On an empty result moveToFirst fails and isAfterLast is already true, so an empty array is
	// returned.
	cur.moveToFirst();
	int k=0;
	while(!cur.isAfterLast()){
		data[k]=cur.getString(colu);
		k++;
		cur.moveToNext();
	}
	return data;
}

/**
 * Same as the filtered version but over the whole table.
 */
public String[] loadData_name(int colu){
	DatabaseHelper mOpenHelper=new DatabaseHelper(this);
	Configuration config = getBaseContext().getResources().getConfiguration();
	mOpenHelper.setconfig(config);
	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	String[] col={"distinct name"};
	Cursor cur =db.query("yxb", col, null, null, null, null, "name");
	String[] data= new String[cur.getCount()] ;
	cur.moveToFirst();
	int k=0;
	while(!cur.isAfterLast()){
		data[k]=cur.getString(colu);
		k++;
		cur.moveToNext();
	}
	return data;
}
/**
 * Select one column of every matching record
 * @param where_clause where clause
 * @param colu select which colu
 * @return the column values, one per record
 */
public String[] loadData_content(String where_clause,int colu){
	DatabaseHelper mOpenHelper=new DatabaseHelper(this);
	Configuration config = getBaseContext().getResources().getConfiguration();
	mOpenHelper.setconfig(config);
	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	String[] col={"*"};
	// All columns are selected here, so colu indexes the full column list of yxb.
	Cursor cur = db.query("yxb", col, where_clause, null, null, null, "name");
	String[] data= new String[cur.getCount()];
	cur.moveToFirst();
	int k=0;
	while(!cur.isAfterLast()){
		data[k]=cur.getString(colu);
		k++;
		cur.moveToNext();
	}
	return data;
}

/**
 * Select a record to display
 * @param where_clause
 * @return all columns of the first matching record, nulls as empty strings
 */
public String[] loadData_content(String where_clause){
	
	DatabaseHelper mOpenHelper=new DatabaseHelper(this);
Configuration config = getBaseContext().getResources().getConfiguration();
mOpenHelper.setconfig(config);
	SQLiteDatabase db = mOpenHelper.getWritableDatabase();
	String[] col={"*"};
	Cursor cur = db.query("yxb", col, where_clause, null, null, null, "name");
	cur.moveToFirst();
	// The array gets one slot per table column, in the table's column order.
	int k=cur.getColumnCount();
	String[] data=new String[k];
	for(int i=0;i<k;i++){
		// Null columns become empty strings, because string concatenation in settext would
		// otherwise print "null".
		if (cur.getString(i)!=null){
			data[i]=cur.getString(i);
		}else{data[i]="";}
	}
	cur.close();
	db.close();
	
	return data;
}

}
