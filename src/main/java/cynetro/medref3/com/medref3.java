/*
 * Queries the SQLite table yxb, either filtered by a column chosen in a spinner or unfiltered, and
 * shows each row as an image, title and text list item. Tapping an item starts showcontent with
 * that row's id. Each loadData_name call creates a DatabaseHelper, opens the database, runs one
 * query ordered by name and copies a single column into a String array. A search therefore runs
 * three or four separate queries, and their arrays are matched by index. The options menu and the
 * back key lead to the about screen and to a quit confirmation dialog.
 */
package cynetro.medref3.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;

public class medref3 extends Activity {  
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.main);  

        final EditText EditText1 = (EditText) findViewById(R.id.EditText1);
        final Button searchButton = (Button) findViewById(R.id.searchButton);
        final Button showall = (Button) findViewById(R.id.showall);
        final Spinner sp1 = (Spinner) findViewById(R.id.Spinner01);
        final ListView listView1         = (ListView) findViewById(R.id.ListView1); 
        // fields_name and fields_id are parallel arrays. Spinner position i shows the label
        // fields_name[i] and searches the column fields_id[i], so both arrays must keep the same
        // order and length.
        final String[] fields_name = getResources().getStringArray(R.array.fieldnames);        
        final String[] fields_id   = {"id", "name", "cat", "pinyin", "latin", "alias", "part", "xingzhuang", "yaodian", "location", "jiagong", "didao", "xingwei", "guijing", "gongneng", "yongfa", "jingji", "picsBLOB"};   

        
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fields_name);
      
        // The drop-down uses the same simple item layout as the closed spinner.
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_item);
       
        sp1.setAdapter(adapter1);
        // A transparent cache color hint stops the list from painting a solid background behind
        // its rows while it scrolls.
        listView1.setCacheColorHint(Color.TRANSPARENT); 
        
        // Position 1 is "name" in fields_id, so a search with an untouched spinner matches name
        // and alias.
        sp1.setSelection(1,true);       
        // Both callbacks are empty; the search reads the spinner position only when the button is
        // clicked.
        sp1.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
        	@Override
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        	}
        	@Override
        	public void onNothingSelected(AdapterView<?> parent) {
        	}
        });
       
        searchButton.setOnClickListener(new View.OnClickListener(){
    	    public void onClick(View v){
      	        int sid=sp1.getSelectedItemPosition(); 
      	        
      	        String where_clause=null;
      	        
      	        String pre_itemtext="";
      	        // single quotes are doubled so the search text stays inside the SQL literal
      	        if(EditText1.getText()!=null){
      	        	// Example: with the spinner on "pinyin" and the text ren, the clause becomes
      	        	// pinyin like '%ren%', which matches any value containing ren. SQLite LIKE
      	        	// ignores ASCII case.
      	        	where_clause = fields_id[sid]+" like '%"+EditText1.getText().toString().replace("'", "''")+"%'";
      	        }
      	        
      	        // For the name column the alias column is also checked, joined by OR, so a row
      	        // matches if either column contains the text.
      	        if(fields_id[sid]=="name") {
      	        	where_clause += "or alias like '%"+EditText1.getText().toString().replace("'", "''")+"%'";
      	        }
      	        
      	        // Index 0 of the "*" result gives each row's id, which the click handler later
      	        // passes on.
      	        String[] item_ids = loadData_name(where_clause,  0);
        	    
        	    String[] item_titles  = loadData_name(where_clause,  1); 
        	    // Index 12 in fields_id is "xingwei", so that column is the default secondary
        	    // text.
        	    String[] item_texts = loadData_name(where_clause, 12);
        	
        	    // For any column other than name, the secondary text shows the searched column
        	    // itself, prefixed with its spinner label and a full-width colon. Using sid as an
        	    // index into the "*" result relies on yxb's column order matching fields_id.
        	    if(fields_id[sid] !="name") {
        	    	pre_itemtext=fields_name[sid]+"："; 
        	    	item_texts=loadData_name(where_clause, sid);
        	    }

        	    // The row count comes from item_titles. The other arrays come from the same query, so
        	    // they have the same length.
        	    int DBR = item_titles.length;         	
        	    ArrayList<HashMap<String, Object>> listItem = new ArrayList
        	    	 <HashMap<String, Object>>();           	     
        	    for(int i=0;i<DBR;i++){ 	    	
        	        HashMap<String, Object> map = new HashMap<String, Object>(); 	        
        	        // Every row shows the same drawable a1.
        	        map.put("ItemImage", R.drawable.a1);
        	        map.put("ItemTitle", item_titles[i]);
        	        map.put("ItemText",  pre_itemtext + item_texts[i]);
        	        map.put("ItemId",    item_ids[i]);
        	        listItem.add(map);         
        	    }
        	
        	    // These three keys are bound, in order, to the three view ids below. ItemId has no
        	    // view; it stays in the map only for the click handler.
        	    String[] listtext = {"ItemImage","ItemTitle","ItemText"};
        	    
        	    SimpleAdapter listItemAdapter = new SimpleAdapter(
        	    		medref3.this,listItem,
        	        R.layout.listview,
        	        listtext,
        	        new int[] {R.id.ItemImage,R.id.ItemTitle,R.id.ItemText} 
        	    );

        		// A new adapter replaces the old one on every search, so earlier results are
        		// dropped.
        		listView1.setAdapter(listItemAdapter);	
        
        		listView1.setOnItemClickListener(new OnItemClickListener(){
        	        
        			@Override  
        			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	    	        	// getItemAtPosition returns the map built for that row, and its ItemId
	    	        	// entry holds the row id as a String.
	    	        	HashMap<String,String> map=(HashMap<String,String>)listView1.getItemAtPosition(position);  
	    	        	String item_id = map.get("ItemId");  
	    	        	       	        	
	    	        	final int REQUEST_CODE = 3;
	    	        	Intent intent = new Intent();    
	    	        	intent.setClass(medref3.this, showcontent.class);    	        	
	    	        	// The selected row id is sent to showcontent under the extra key
	    	        	// activityMain.
	    	        	intent.putExtra("activityMain", item_id);  
	    	        	startActivityForResult(intent, REQUEST_CODE);  
	    	        }  
        		
        	});     
    }
    });   
    
    showall.setOnClickListener(new View.OnClickListener(){
	   	    public void onClick(View v){  
	   	    	// This overload has no filter and projects only id, name, xingwei and guijing, so
	   	    	// indexes 0, 1 and 2 refer to that projection.
	   	    	String[] item_ids = loadData_name( 0);
	    	    
	    	    String[] item_titles  = loadData_name( 1); 
	    	    // Index 2 of the projection is xingwei, the same column a search shows by default,
	    	    // but here it has no label prefix.
	    	    String[] item_texts = loadData_name( 2);

	    	    int DBR = item_titles.length;         	    
	    	    ArrayList<HashMap<String, Object>> listItem = new ArrayList
	    	    	 <HashMap<String, Object>>();        
	    	     
	    	    for(int i=0;i<DBR;i++){ 	    	
	    	        HashMap<String, Object> map = new HashMap<String, Object>(); 	        
	    	        map.put("ItemImage", R.drawable.a1);
	    	        map.put("ItemTitle", item_titles[i]);
	    	        map.put("ItemText",  item_texts[i]);
	    	        map.put("ItemId",    item_ids[i]);
	    	        listItem.add(map);         
	    	    }
	    	
	    	    String[] listtext = {"ItemImage","ItemTitle","ItemText"};        	    
	    	    SimpleAdapter listItemAdapter = new SimpleAdapter(
	    	    		medref3.this,listItem,
	    	        R.layout.listview,
	    	        listtext,
	    	        new int[] {R.id.ItemImage,R.id.ItemTitle,R.id.ItemText} 
	    	    );
	    		listView1.setAdapter(listItemAdapter);	   		
	    		listView1.setOnItemClickListener(new OnItemClickListener(){
	    			@Override  
	    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
        	        	HashMap<String,String> map=(HashMap<String,String>)listView1.getItemAtPosition(position);  
        	        	String item_id = map.get("ItemId");  
        	        	       	        	
        	        	final int REQUEST_CODE = 3;
        	        	Intent intent = new Intent();    
        	        	intent.setClass(medref3.this, showcontent.class);                	        	
        	        	intent.putExtra("activityMain", item_id);  
        	        	startActivityForResult(intent, REQUEST_CODE);  
    	        }  
	    		});     
	    }
	    	       
    });   
    
    }
   
    
    /**
     * Item ids 1 and 2 are the values that onOptionsItemSelected switches on.
     */
    public boolean onCreateOptionsMenu(Menu menu) {   
        super.onCreateOptionsMenu(menu);   
        String       aboutBtn        = getString(R.string.aboutBtn);   
        String       exitBtn         = getString(R.string.exitBtn);   
        menu.add(Menu.NONE, 1, Menu.NONE,  aboutBtn);  
        menu.add(Menu.NONE, 2, Menu.NONE,  exitBtn);   
        return true;   
        } 

    
    public boolean onOptionsItemSelected(MenuItem item){	
		switch (item.getItemId()) {   
	        case 1:  
	        	aboutBtn();  
	        	break;  
	        case 2: 
	        	exitBtn();   
	        	break;   
       }
		// Returns true for every item id, including ids with no case.
		return true;
    }
    
    public   void   settingBtn()   
    {   
        Intent   intent=new   Intent();   
        intent.setAction(Intent.ACTION_MAIN);   
        // An explicit component names the language screen of the platform Settings app.
        ComponentName   cn   =   new   ComponentName("com.android.settings",   "com.android.settings.LanguageSettings");   
        intent.setComponent(cn);   
        startActivity(intent);   
    }   		        
	
	public   void   aboutBtn()   
    {   
         Intent   aboutButton   =   new   Intent(this,about.class);   
         startActivity(aboutButton);   
    }   		
	
	public   void   exitBtn()   
    {   
         dialog();			          
    }   
    	 
	    
    /**
     * Returns every row of yxb, ordered by name, as a row-by-column matrix of strings. When a
     * single column is needed, loadData_name is the alternative.
     */
    public String[][] loadData_all(String where_clause) { 
        DatabaseHelper mOpenHelper = new DatabaseHelper(this);  
  		Configuration config=getBaseContext().getResources().getConfiguration(); 
  		mOpenHelper.setconfig(config);
    	     
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();  
        String col[]={"*"};         
        Cursor cur = db.query("yxb", col, where_clause, null, null, null, "name"); 
        int row = cur.getCount();
        int colum   = cur.getColumnCount();
        String[][] data = new String[row][colum];
 
        try{ 
        	cur.moveToFirst(); 
	        for (int i = 0; i < row; i++) { 
	    		// The inner loop stops before the last column, so that column's entries stay null.
	    		// Every other null value becomes "".
	    		for (int j = 0; j < colum-1; j++) {
	    			if(cur.getString(j)!=null) {
	    				data[i][j]=cur.getString(j);
	    			}else{
	    				data[i][j]="";
	    			}
	    		}
	            cur.moveToNext();  
	        }          
	        
        } catch (Exception e) {  
            e.getMessage();  
        }  
        
         
        return data;
    	    
    } 
    
    
    /**
     * Returns column n of every yxb row that matches where_clause, ordered by name. Here n indexes
     * the table's own columns because the query selects "*".
     */
    public String[] loadData_name(String where_clause, int n) { 
        DatabaseHelper mOpenHelper = new DatabaseHelper(this);  
  		Configuration config=getBaseContext().getResources().getConfiguration(); 
  		mOpenHelper.setconfig(config);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();  
        String col[]={"*"};          
        Cursor cur = db.query("yxb", col, where_clause, null, null, null, "name");         	        
        // If nothing matches, the cursor is empty: moveToFirst leaves it after the last row, the
        // loop never runs, and an empty array comes back, giving an empty list.
        String data[] = new String[cur.getCount()];           
        int k = 0;         
        cur.moveToFirst();        
        while(!cur.isAfterLast()){        	
        	data[k] = cur.getString(n);
        	k++;
            cur.moveToNext();
        }           
        cur.close();
        // The cursor and the database are closed before returning, so every call opens the
        // database again.
        db.close();
         
        return data;
    	        
    }
    
    
    /**
     * Returns column n of all rows with no filter. Here n indexes the four-column projection
     * below, not the table: 0 id, 1 name, 2 xingwei, 3 guijing.
     */
    public String[] loadData_name(int n) { 
        DatabaseHelper mOpenHelper = new DatabaseHelper(this);  
  		Configuration config=getBaseContext().getResources().getConfiguration(); 
  		mOpenHelper.setconfig(config);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();  
        String col[]={"id", "name", "xingwei","guijing"}; 
        Cursor cur = db.query("yxb", col, null, null, null, null, "name");         	
        
        String data[] = new String[cur.getCount()];           
        int k = 0;
         
        cur.moveToFirst();        
        while(!cur.isAfterLast()){        	
        	data[k] = cur.getString(n);
        	k++;
            cur.moveToNext();
        }
        cur.close();
        db.close();
                 
         
        return data;
        
 }
 
    
    /**
     * Builds and shows a quit confirmation dialog. Confirm dismisses it and finishes this
     * activity; cancel only dismisses it.
     */
    protected void dialog() {  
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	String        confirmquit     = getString(R.string.confirmquit);
    	String           title           = getString(R.string.title);
    	String        confirm        = getString(R.string.confirm);
    	String        cancel        = getString(R.string.cancel);
        builder.setMessage(confirmquit);
        builder.setTitle(title);
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
                finish();  
            }  
        });  
        builder.setNegativeButton(cancel,    new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
               dialog.dismiss();   
           }  
        }); 
        builder.create().show();      
    } 
     
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // The repeat-count check reacts only to the first down event of a back press, so holding
        // the key does not stack several dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
             dialog();
        } 
        return false;
    } 
	
}
