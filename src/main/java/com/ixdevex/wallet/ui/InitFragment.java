/*
 * Guide page fragment that inflates one of four guide layouts, chosen by an index passed in its
 * arguments.
 */
package com.ixdevex.wallet.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevex.wallet.R;

public class InitFragment extends Fragment
{

    /**
     * Stores the index in the arguments bundle under app_skin, which the framework keeps when it
     * recreates the fragment.
     */
    static InitFragment newInstance(int index) {  
    	InitFragment f = new InitFragment();  
        // Supply the page index as an argument.  
        Bundle args = new Bundle();  
        args.putInt("app_skin", index);  
        f.setArguments(args);  
  
        return f;  
    }  
      
    @Override  
    public void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);   
    }  
      
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        // Expects creation through newInstance; without arguments getArguments returns null and
        // this line throws.
        int index = getArguments().getInt("app_skin");
        
        View fView = null;

        // Indexes 0 to 3 map to app_guide_1 to app_guide_4; any other index returns null, so the
        // page has no view.
        if (index == 0) {
        	fView = inflater.inflate(R.layout.app_guide_1, container, false);
        } else if (index == 1) {
        	fView = inflater.inflate(R.layout.app_guide_2, container, false);
        } else if (index == 2) {
        	fView = inflater.inflate(R.layout.app_guide_3, container, false);
        } else if (index == 3) {
        	fView = inflater.inflate(R.layout.app_guide_4, container, false);
        }
        
        return fView;
    }

}
