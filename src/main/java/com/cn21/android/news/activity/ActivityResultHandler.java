/*
 * Contract for objects that receive activity results and get the first chance to handle a back
 * press.
 */
package com.cn21.android.news.activity;

import android.content.Intent;

public interface ActivityResultHandler{  
    void onResult(int requestCode, int resultCode, Intent data);  
  
    boolean handleBackPressed(); 
}
