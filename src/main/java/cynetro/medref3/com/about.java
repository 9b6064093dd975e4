/*
 * Builds the text of an about screen from string resources and shows it in one TextView. The text
 * is the about blurb, then the update title followed directly by the installed version name, then
 * six change-note sections. Each section is a header line, its detail lines, and a blank line. If
 * the package lookup fails, the version part is empty and the rest of the text is still shown.
 */
package cynetro.medref3.com;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class about extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // TextView3 is the only view this activity fills; every string built below ends up in its
        // text.
        TextView TextView3 = (TextView) findViewById(R.id.TextView3);   
        String  about1            = getString(R.string.about);
        String update_title     = getString(R.string.update_title);
        String update_h51      = getString(R.string.update_details_header51);
        String update_d511      = getString(R.string.update_details_511);
        String update_d512      = getString(R.string.update_details_512);  
        String update_h5       = getString(R.string.update_details_header5);
        String update_d51      = getString(R.string.update_details_51);
        String update_d52      = getString(R.string.update_details_52);
        String update_d53      = getString(R.string.update_details_53);
        String update_h4       = getString(R.string.update_details_header4);
        String update_d41      = getString(R.string.update_details_41);
        String update_h3       = getString(R.string.update_details_header3);
				String update_d31      = getString(R.string.update_details_31);
				String update_d32      = getString(R.string.update_details_32);
        String update_h2       = getString(R.string.update_details_header2);
        String update_d21      = getString(R.string.update_details_21);
        String update_h1       = getString(R.string.update_details_header1);
        String update_d11      = getString(R.string.update_details_11);
        String update_d12      = getString(R.string.update_details_12);
        String update_d13      = getString(R.string.update_details_13);
        // Each section has the same shape: header, then detail lines joined by single newlines,
        // then "\n\n" so a blank line separates it from the next section.
        String update_351      = update_h51 + '\n' +
								        			 update_d511 + '\n' +
								        			 update_d512 + "\n\n";        
        String update_35      = update_h5 + '\n' +
				        				update_d51 + '\n' +
				        				update_d52 + '\n' +
				        				update_d53 +
				        				"\n\n";
        String update_34      = update_h4 + '\n' +
				        				update_d41 +
				        				"\n\n";
        String update_33  	 = update_h3 + '\n' +
										update_d31 + '\n' +
										update_d32 + 
										"\n\n";
        String update_32      = update_h2 + '\n' +
				        				update_d21 +
				        				"\n\n";
        String update_31      = update_h1 + '\n' +
		        				update_d11 + '\n' +
		        				update_d12 + '\n' +
		        				update_d13 + 
		        				"\n\n";
        // Starts empty so the concatenation below still works when the package lookup throws and
        // the catch leaves it unchanged.
        String current_version="";
        try {
            // Flag 0 asks for no extra package details, only the basic info that includes
            // versionName.
            PackageInfo pkg=getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            current_version    =pkg.versionName;
          } catch (PackageManager.NameNotFoundException e) {
          
          }
        // about1 and update_title are joined with no separator, and the version follows the title
        // directly, so any spacing must come from the resource strings themselves.
        String showinfo      = about1+
        		                    	 update_title+    
        		                    	 current_version + 
        				        			"\n\n" +
        				        			update_351 +
        				        			update_35 +
        				        			update_34 +
        				        			update_33 +
        				        			update_32 +
        				        			update_31;  
        // setTextSize(float) takes scaled pixels (sp), so 18 follows the user's font-size setting.
        TextView3.setTextSize(18);
        TextView3.setText(showinfo);
	}
}
