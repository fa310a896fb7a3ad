/*
 * Loads the app's three custom font files from assets on first request and keeps each Typeface in
 * a static field, so later calls reuse it. Each FontType constant's toString is its asset path.
 * The enum overload passes that path to the string overload, which matches it against the three
 * constants.
 */
package com.lanbelio.myography.support;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtil {
		   
	public enum FontType {

	    REGULAR {
		@Override
		public String toString() {
		    return "fonts/Daniel.ttf";
		}		
	    },
	    BOLD {
		@Override
		public String toString() {
		    return "fonts/DanielBold.ttf";
		}		
	    },
	    BLACK {
		@Override
		public String toString() {
		    return "fonts/DanielBlack.otf";
		}		
	    };
	}
	
	// Variables
	private static Typeface mRegular;
	private static Typeface mBold;
	private static Typeface mBlack;

	   public static Typeface getTypeface(Context context, FontType ft) {
	         return getTypeface(context, ft.toString());
	  }

	   /**
	    * A name other than the three asset paths returns null. If loading throws, Typeface.DEFAULT
	    * is returned and the cache field stays null, so the next call tries the asset again.
	    */
	   public static Typeface getTypeface(Context context, String typefaceName) {
	         Typeface tf = null;
	         try {
	        	if ( typefaceName.equals(FontType.REGULAR.toString()) ) {
		        	if (mRegular == null) {
		        		mRegular = Typeface.createFromAsset(context.getAssets(),
		                        								   typefaceName);
		        	}
		        	tf = mRegular;	 
	        	} else if ( typefaceName.equals(FontType.BOLD.toString()) ) { 
		        	if (mBold == null) {
		        		mBold = Typeface.createFromAsset(context.getAssets(),
		                        								   typefaceName);
		        	}
		        	tf = mBold;
	        	} else if ( typefaceName.equals(FontType.BLACK.toString()) ) { 
		        	if (mBlack == null) {
		        		mBlack = Typeface.createFromAsset(context.getAssets(),
		                        								   typefaceName);
		        	}
		        	tf = mBlack;
	        	}
	            
	         } catch (Exception e) {
	                   tf=Typeface.DEFAULT;
					e.printStackTrace();
	         }
	         return tf;
	  }
}
