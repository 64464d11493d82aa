/*
 * An Activity whose onCreate only calls the base method and sets no layout.
 */
package com.welvinex.fsclz.activity;

import android.app.Activity;
import android.os.Bundle;

public class ImageActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}	
}
