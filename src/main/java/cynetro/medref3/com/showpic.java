package cynetro.medref3.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

/**
 * Full-screen view of the picture for the passed id. It can be moved with one finger and scaled
 * with two.
 */
public class showpic extends Activity {
    private MyImageView imageView;
    private boolean isBitmap;
    private int imgid;
    private Bitmap bm;
    
    /** Called when the activity is first created. */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // Picture index passed by the calling activity
		Bundle extras = getIntent().getExtras();
		String idx=null;    	    
		
		if (extras != null) {       
			idx = extras.getString("activityMain");
		}
        
		try{
			// findView creates imageView, so it must run before setContentView and config. Any
			// failure leaves the activity without content.
			findView(idx);
			setContentView(imageView);
			config();
		}catch(Exception e){}
    }
    

    private void findView(String idx) {  
    	String imgname="pic"+idx;
    	imgid=this.getResources().getIdentifier(imgname, "drawable","cynetro.medref3.com");
    	String pics_dir=Environment.getExternalStorageDirectory()+"/ChineseMedicine/pics";
    	File mydir=new File(pics_dir);
    	if(!mydir.exists()){
    		mydir.mkdirs();
    	}
    	String full_path=pics_dir+"/"+imgname+".jpg";
    	File mfile=new File(full_path);
    	if(mfile.exists()){
    		// isBitmap tells config which source to show. imgid is kept for the drawable fallback.
    		bm=BitmapFactory.decodeFile(full_path);
        	isBitmap=true;
    	}else{
    		isBitmap=false;
    	}
        // create own ImageView  
        imageView = new MyImageView(this);
    }  
    
    
    /** Shows the picture file if one was found, otherwise the bundled drawable. */
    private void config() {
    	if (isBitmap) {
            imageView.setImageBitmap(bm);
        } else {
            imageView.setImageResource(imgid);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

	// Two fingers on the picture scale it, one finger moves it.
    @Override  
    public boolean onTouchEvent(MotionEvent event) {
  	    // Touches outside the view's bounds, and pointer counts other than 1 or 2, are ignored.
  	    // The method always returns true, so every event is consumed.
  	    if(event.getY()>imageView.getTop() && event.getY()<imageView.getBottom() ){  
  	    	if(event.getX()>imageView.getLeft() && event.getX()<imageView.getRight() ){
  	    		if(event.getPointerCount()==2){//scale pic
  	    			imageView.scaleWithFinger(event); 
  	    		} else if(event.getPointerCount()==1){//move pic
  	    			imageView.moveWithFinger(event); 
  	    		}
  	    	}
  	      }   
  	    return true;   
  	}
}
